/*
 * Handles the button on the sign-in network failure alert. It dismisses the wait dialog, clears
 * the click flag and opens the main screen through the sign-in activity's launcher.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.DialogInterface;

class SigninRetryListener implements DialogInterface.OnClickListener {
    final SigninCallback owner;

    SigninRetryListener(SigninCallback owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.activity.postDismissWaitDialog();
        this.owner.owner.activity.clearClickEvent();
        this.owner.owner.activity.intentLauncher.openMain();
    }
}
