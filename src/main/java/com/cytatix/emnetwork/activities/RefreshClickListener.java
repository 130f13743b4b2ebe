/*
 * On tap, opens the saved labels screen, behind the shared click flag so that a double tap starts
 * it only once.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isClickEvent()) {
            return;
        }
        activity.setClickEvent();
        activity.intentLauncher.openSavedLabels();
    }
}
