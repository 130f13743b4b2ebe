/*
 * Status listener that hands each updated printer spec from PrinterService to
 * BaseActivity.switchPrinter() and logs the update.
 */
package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.services.PrinterService;
import com.cytatix.emnetwork.plist.Logger;

class PrinterStatusListener implements PrinterService.StatusListener{

    final BaseActivity activity;

    PrinterStatusListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStatusUpdated(LabelSpec spec) {

        activity.switchPrinter(spec);
        Logger.logDebug("onStatusUpdated");
    }
}
