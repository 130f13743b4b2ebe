package com.cytatix.emnetwork.activities.fluke;

import android.view.View;

/**
 * When listViewBase changes height, the rows are drawn again, so the placeholder row that fills the
 * base (ListViewSetting.computeListHeight) takes the new height.
 */
class CableListLayoutListener implements View.OnLayoutChangeListener {
    final FlukeCableIdSetupActivity activity;

    CableListLayoutListener(FlukeCableIdSetupActivity activity) { this.activity = activity; }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom - top != oldBottom - oldTop && activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
