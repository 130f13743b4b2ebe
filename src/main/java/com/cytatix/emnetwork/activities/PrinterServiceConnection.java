/*
 * Binds BaseActivity to PrinterService. On connect it stores the binder and calls
 * onPrinterServiceConnected(); on disconnect it clears the binder and calls
 * onPrinterServiceDisconnected().
 */
package com.cytatix.emnetwork.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cytatix.emnetwork.services.PrinterService;
import com.cytatix.emnetwork.plist.Logger;

class PrinterServiceConnection implements ServiceConnection
{
    final BaseActivity activity;

    PrinterServiceConnection(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only when the service returns its own LocalBinder, which means a service
        // in the same process.
        activity.printerService = (PrinterService.LocalBinder) iBinder;
        activity.onPrinterServiceConnected();

        Logger.logDebug("onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // The binder is cleared before the callback, so the activity sees no binder while it
        // reacts.
        activity.printerService = null;
        activity.onPrinterServiceDisconnected();

        Logger.logDebug("onServiceDisconnected");
    }
}
