package com.cytatix.emnetwork.activities;

import android.content.DialogInterface;

import com.cytatix.emnetwork.plist.IntentLauncher;

/**
 * Select Printer button of the printer-connected dialog: opens printer selection from the
 * dialog's host activity.
 */
class DialogPositiveListener implements DialogInterface.OnClickListener
{
    final BaseActivity.PrinterConnectedDialog dialog;

    DialogPositiveListener(BaseActivity.PrinterConnectedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        IntentLauncher intentLauncher = new IntentLauncher(dialog.getActivity());
        intentLauncher.openPrinterSelect();
    }
}
