/*
 * Print button click handler: an oversized label shows dialog 2001 at once; any other label starts
 * printer status monitoring and shows the wait dialog.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.DialogHelper;

class PrinterClickListener
        implements View.OnClickListener {

    final PreviewActivity activity;
    final Label label;

    PrinterClickListener(PreviewActivity activity, Label label) {

        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View view) {

        // Uses the label captured when the button was set up.
        if (label.isOversized()) {
            DialogHelper.showDialog(activity, 2001);
        } else {
            activity.refreshPrinterStatus();
            activity.showWaitDialog();
        }

    }


}
