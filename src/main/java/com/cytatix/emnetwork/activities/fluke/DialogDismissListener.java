/*
 * Handles the button on the rejected sign-in alert. It reaches the sign-in activity through the
 * callback and its button listener, dismisses the wait dialog and clears the click flag so sign-in
 * can be tapped again.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final SigninCallback owner;

    DialogDismissListener(SigninCallback owner) { this.owner = owner; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.owner.activity.postDismissWaitDialog();
        this.owner.owner.activity.clearClickEvent();
    }
}
