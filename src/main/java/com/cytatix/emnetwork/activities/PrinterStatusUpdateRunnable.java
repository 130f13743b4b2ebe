package com.cytatix.emnetwork.activities;

class PrinterStatusUpdateRunnable implements Runnable {
    final LayoutSettingActivity activity;

    PrinterStatusUpdateRunnable(LayoutSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Wraps startPrinterStatusUpdates so it can be queued as a Runnable.
        activity.startPrinterStatusUpdates();
    }
}
