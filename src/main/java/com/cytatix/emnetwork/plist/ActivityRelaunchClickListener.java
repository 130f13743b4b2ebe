/*
 * Dialog click handler that, whichever button it is attached to, opens printer selection through
 * IntentLauncher using the activity it was built with.
 */
package com.cytatix.emnetwork.plist;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityRelaunchClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityRelaunchClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        new IntentLauncher(activity).openPrinterSelect();
    }
}
