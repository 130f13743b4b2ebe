/*
 * Runnable that dismisses the select-printer screen's wait dialog, reached through the listener's
 * activity. It allows state loss so a late dismissal does not throw.
 */
package com.cytatix.emnetwork.activities;

class PrinterDialogDismisser implements Runnable {

    final PrinterSelectedListener listener;

    PrinterDialogDismisser(PrinterSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.selectPrinterActivity.waitDialog != null) {
            listener.selectPrinterActivity.waitDialog.dismissAllowingStateLoss();
        }
    }
}
