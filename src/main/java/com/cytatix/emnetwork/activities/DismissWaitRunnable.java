/*
 * Runnable posted to the preview activity's handler when printing finishes: it re-enables the
 * print button, then dismisses the wait dialog if one exists, even after state was saved.
 */
package com.cytatix.emnetwork.activities;

import android.app.DialogFragment;

class DismissWaitRunnable
        implements Runnable {

    final PreviewActivity activity;

    DismissWaitRunnable(PreviewActivity activity) {

        this.activity = activity;
    }

    public void run() {

        activity.enablePrinterButton();

        DialogFragment waitDialog = activity.waitDialogFragment;
        if (waitDialog != null) {
            waitDialog.dismissAllowingStateLoss();
        }
    }
}
