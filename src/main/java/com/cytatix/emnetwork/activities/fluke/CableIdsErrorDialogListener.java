package com.cytatix.emnetwork.activities.fluke;

import android.content.DialogInterface;

class CableIdsErrorDialogListener implements DialogInterface.OnClickListener {
    final LoadCallback callback;

    CableIdsErrorDialogListener(LoadCallback callback) { this.callback = callback; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.activity.postDismissWaitDialog();
    }
}
