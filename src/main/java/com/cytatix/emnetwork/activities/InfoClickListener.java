/*
 * Shows the license dialog on tap unless the activity's pending flag is set;
 * InfoDialogClickListener clears that flag.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

class InfoClickListener implements View.OnClickListener {
    final InformationActivity activity;

    InfoClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pending)
            return;

        synchronized (this) {
        }
        activity.showLicenseDialog();
    }
}
