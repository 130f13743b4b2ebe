/*
 * Passes a press of the license dialog's Cancel button, with its button id, to the owner's license
 * listener. The listener tells this apart from OK by that id.
 */
package com.cytatix.emnetwork.dialogs;

import android.content.DialogInterface;

class LicenseCancelClickListener implements DialogInterface.OnClickListener {

    final LicenseDialogFragment owner;

    LicenseCancelClickListener(LicenseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.licenseListener != null) {
            owner.licenseListener.onLicenseAction(which);
        }
    }
}
