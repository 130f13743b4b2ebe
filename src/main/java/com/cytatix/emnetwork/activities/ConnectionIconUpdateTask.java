package com.cytatix.emnetwork.activities;

/**
 * Runnable wrapper so the connection icon can be refreshed from a posted task.
 */
class ConnectionIconUpdateTask implements Runnable {

    final BaseActivity activity;

    ConnectionIconUpdateTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateConnectionIcon();
    }
}
