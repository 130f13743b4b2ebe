package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.services.PrinterService;
import com.cytatix.emnetwork.plist.Logger;

/**
 * Relays print results from the service. Success calls onPrinterUpdated(); an error passes its
 * type and value to onStatusChanged().
 */
class PrintCallbackListener implements PrinterService.PrintListener{

    final BaseActivity activity;

    PrintCallbackListener(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrintDone()
    {
        activity.onPrinterUpdated();
        Logger.logDebug("onPrintDone");
    }

    @Override
    public void onPrintError(int errorType, int value)
    {
        activity.onStatusChanged(errorType, value);
        Logger.logDebug("onPrintError");
    }
}
