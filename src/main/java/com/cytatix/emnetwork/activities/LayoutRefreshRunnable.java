/*
 * Reloads the layout settings, redraws the list and refreshes the printer icon; when the
 * application has no current view set, every row is redrawn.
 */
package com.cytatix.emnetwork.activities;

import android.widget.AdapterView;

import com.cytatix.emnetwork.EmNetworkApplication;

class LayoutRefreshRunnable implements Runnable {
    final LayoutSettingActivity activity;

    LayoutRefreshRunnable(LayoutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadSettings();
        // Worked example for the single-row path: with labelWidthIndex 5 and first visible
        // position 3, child 2 of the list is passed in for reuse.
        if (EmNetworkApplication.getCurrentView() == null) {
            activity.adapter.notifyDataSetChanged();
        } else {
            // redraw only the affected row; the list's children start at its first visible position
            activity.adapter.getView(
                    activity.labelWidthIndex,
                    activity.focusView.getChildAt(activity.labelWidthIndex
                            - ((AdapterView<?>) activity.focusView).getFirstVisiblePosition()),
                    activity.focusView);
        }
        activity.updateConnectionIcon();
    }
}
