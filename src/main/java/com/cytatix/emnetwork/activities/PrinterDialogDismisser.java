package com.cytatix.emnetwork.activities;

/**
 * Closes the selection screen's wait dialog when posted to its handler.
 */
class PrinterDialogDismisser implements Runnable {

    final PrinterSelectedListener selectPrinter;

    PrinterDialogDismisser(PrinterSelectedListener listener)
    {
        this.selectPrinter = listener;
    }

    @Override
    public void run() {
        // Does nothing if no wait dialog was created.
        if (selectPrinter.selectPrinterActivity.waitDialog != null) {
            // State loss is allowed because the activity finishes right after this task is posted.
            selectPrinter.selectPrinterActivity.waitDialog.dismissAllowingStateLoss();
        }
    }
}
