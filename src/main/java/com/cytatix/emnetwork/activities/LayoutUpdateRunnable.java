/*
 * Runnable that restarts printer status monitoring for the layout screen when it is posted.
 */
package com.cytatix.emnetwork.activities;

class LayoutUpdateRunnable implements Runnable {
    final LayoutSettingActivity activity;

    LayoutUpdateRunnable(LayoutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startPrinterStatusUpdates();
    }
}
