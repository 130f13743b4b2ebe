package com.cytatix.emnetwork.activities.fluke;

import android.content.DialogInterface;

class SigninFailedDialogListener implements DialogInterface.OnClickListener {
    final SigninCallback owner;

    SigninFailedDialogListener(SigninCallback owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.activity.postDismissWaitDialog();
        this.owner.owner.activity.clearClickEvent();
    }
}
