/*
 * Dialog click handler that finishes its activity on any button; showDefaultDialog attaches it to
 * the positive button.
 */
package com.cytatix.emnetwork.plist;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    FinishActivityClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
