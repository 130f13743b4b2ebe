/*
 * Discovery listener that forwards PrinterService events to BaseActivity: a found printer goes to
 * updatePrinterIfSelected() and a removed one to onPrinterRemoved(), each followed by a debug log.
 */
package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.services.PrinterService;
import com.cytatix.emnetwork.plist.Logger;

class PrinterServiceListener implements PrinterService.DiscoverListener{

    final BaseActivity activity;

    PrinterServiceListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrinterFound(LabelSpec spec)
    {
        // The activity decides what to do with the spec; this listener keeps no state of its own.
        activity.updatePrinterIfSelected(spec);

        Logger.logDebug("onFindPrinter");
    }

    @Override
    public void onPrinterRemoved(LabelSpec spec)
    {
        // The activity gets the removed printer's spec.
        activity.onPrinterRemoved(spec);

        Logger.logDebug("onRemovePrinter");
    }
}
