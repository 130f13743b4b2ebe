/*
 * Receives the status of the printer chosen on the select-printer screen: it stops polling, stores
 * the spec in DeviceManager and as currentPrinter, queues the wait-dialog dismissal, then finishes
 * the activity.
 */
package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.printer.PrinterStatusMonitor;

class PrinterSelectedListener implements PrinterStatusMonitor.StatusListener {

    final SelectPrinterActivity selectPrinterActivity;

    PrinterSelectedListener(SelectPrinterActivity activity)
    {
        this.selectPrinterActivity = activity;
    }

    @Override
    public void onStatusUpdated(LabelSpec spec) {

        // stop updating status
        selectPrinterActivity.statusPoller.stopMonitoring();

        // save printer spec
        DeviceManager.getInstance().addDevice(spec);

        //Store current printer
        selectPrinterActivity.currentPrinter = spec;

        // Dismissal goes through the activity's Handler, so it runs after this callback returns,
        // on that Handler's thread.
        selectPrinterActivity.getHandler().post(new PrinterDialogDismisser(this));

        selectPrinterActivity.finish();
    }
}
