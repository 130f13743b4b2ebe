/*
 * Clears the activity's pending flag when a dialog button is pressed, holding the activity's
 * monitor while it writes.
 */
package com.cytatix.emnetwork.activities;

import android.content.DialogInterface;

class InfoDialogClickListener implements DialogInterface.OnClickListener {
    final InformationActivity activity;

    InfoDialogClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (activity) {
            activity.pending = false;
        }
    }
}
