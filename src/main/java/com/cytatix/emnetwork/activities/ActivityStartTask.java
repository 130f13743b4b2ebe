/*
 * Runnable that asks its BaseActivity to redraw the connection icon each time it runs.
 */
package com.cytatix.emnetwork.activities;

class ActivityStartTask implements Runnable {

    final BaseActivity activity;

    ActivityStartTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateConnectionIcon();
    }
}
