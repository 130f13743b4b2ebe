/*
 * Button handler for the sign-in error alert: it dismisses the wait dialog through the activity's
 * handler and clears the click flag, so sign-in can be tapped again.
 */
package com.cytatix.emnetwork.activities;

import android.content.DialogInterface;

class SignInErrorDialogListener implements DialogInterface.OnClickListener {
    final SignInCallback callback;

    SignInErrorDialogListener(SignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.signInListener.mainActivity.postDismissWaitDialog();
        callback.signInListener.mainActivity.clearClickEvent();
    }
}
