/*
 * Opens the setting dialog for the tapped row and passes it the row position. settingItems must be
 * in the same order as the adapter's rows, because the position indexes it directly.
 */
package com.cytatix.emnetwork.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class LayoutItemClickListener implements AdapterView.OnItemClickListener {
    final LayoutSettingActivity layoutActivity;
    final Activity activity;

    LayoutItemClickListener(LayoutSettingActivity layoutActivity,
            Activity activity) {
        this.layoutActivity = layoutActivity;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        layoutActivity.settingItems.get(position).showDialog(activity, position);
    }
}
