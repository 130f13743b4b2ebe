package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.services.PrinterService;
import com.cytatix.emnetwork.plist.Logger;

/**
 * Relays print results from the service. Success calls onPrintDone(); an error passes its
 * type and value to onPrintError().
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
        activity.onPrintDone();
        Logger.logDebug("onPrintDone");
    }

    @Override
    public void onPrintError(int errorType, int value)
    {
        activity.onPrintError(errorType, value);
        Logger.logDebug("onPrintError");
    }
}
