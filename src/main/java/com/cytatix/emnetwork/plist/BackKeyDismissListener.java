/*
 * Dialog key listener that finishes the owning activity when the back key is released, and returns
 * false so the key is not consumed and the dialog still handles it as usual.
 */
package com.cytatix.emnetwork.plist;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    BackKeyDismissListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
            Logger.logDebug("Back Key Pushed");
            activity.finish();
        }
        return false;
    }
}
