/*
 * Dialog click handler that does nothing, for giving a button a listener with no action.
 */
package com.cytatix.emnetwork.plist;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      //do nothing
    }
}
