/*
 * Dialog click handler that finishes the activity it was created with, whichever button it is
 * attached to; DialogHelper attaches it as a neutral button.
 */
package com.cytatix.emnetwork.plist;

import android.app.Activity;
import android.content.DialogInterface;

final class CloseActivityClickListener implements DialogInterface.OnClickListener {
        final Activity activity;

        CloseActivityClickListener(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            activity.finish();
        }
    }
