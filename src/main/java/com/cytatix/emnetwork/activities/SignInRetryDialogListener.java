/*
 * Button handler for the network failure alert: it dismisses the wait dialog through the handler
 * and clears the click flag, so the user can tap sign-in again.
 */
package com.cytatix.emnetwork.activities;

import android.content.DialogInterface;

class SignInRetryDialogListener implements DialogInterface.OnClickListener {
    final SignInCallback callback;

    SignInRetryDialogListener(SignInCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.signInListener.mainActivity.postDismissWaitDialog();
        callback.signInListener.mainActivity.clearClickEvent();
    }
}
