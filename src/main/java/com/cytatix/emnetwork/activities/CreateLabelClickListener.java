/*
 * On tap, behind the shared click guard, opens the category list at its top level, with a null
 * parent category and the CreateLabel string as title.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

import com.cytatix.emnetwork.R;

class CreateLabelClickListener implements View.OnClickListener {
    final MainActivity activity;

    CreateLabelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isClickEvent()) {
            return;
        }
        activity.setClickEvent();
        activity.intentLauncher.openCategories(activity.getString(R.string.CreateLabel), null);
    }
}
