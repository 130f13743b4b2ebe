package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.EmNetworkApplication;

class LayoutRefreshRunnable implements Runnable {
    final LayoutSettingActivity activity;

    LayoutRefreshRunnable(LayoutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Settings are reloaded first so drawing uses current values. With no updated item the
        // whole list is redrawn.
        activity.reloadSettings();
        if (EmNetworkApplication.getCurrentView() == null) {
            activity.adapter.notifyDataSetChanged();
        } else {
            // redraw only the affected row
            activity.adapter.getView(
                    activity.insertIndex,
                    activity.focusView.getChildAt(activity.insertIndex),
                    activity.focusView);
        }
        // The icon is refreshed after the list.
        activity.updateConnectionIcon();
    }
}
