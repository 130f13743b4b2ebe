/*
 * Handles the button on the cable id load failure alert. It only posts dismissal of the setup
 * activity's wait dialog.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final LoadCallback callback;

    DismissDialogListener(LoadCallback callback) { this.callback = callback; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.activity.postDismissWaitDialog();
    }
}
