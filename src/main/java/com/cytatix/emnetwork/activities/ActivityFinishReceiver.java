/*
 * Broadcast receiver that closes its BaseActivity when the broadcast arrives: it unregisters the
 * activity's language receiver and then calls finish() on it.
 */
package com.cytatix.emnetwork.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver
{
    final BaseActivity activity;

    ActivityFinishReceiver(BaseActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.unregisterLanguageReceiver();
        activity.finish();
    }
}
