package com.cytatix.emnetwork.activities;

import android.content.DialogInterface;

/**
 * Empty handler: the OK button triggers no action in this class.
 */
class DialogNegativeListener implements DialogInterface.OnClickListener
{
    final BaseActivity.PrinterConnectedDialog dialog;

    DialogNegativeListener(BaseActivity.PrinterConnectedDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
