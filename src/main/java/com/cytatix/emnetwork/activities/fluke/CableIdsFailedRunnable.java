package com.cytatix.emnetwork.activities.fluke;

class CableIdsFailedRunnable implements Runnable {
    final LoadCallback callback;

    CableIdsFailedRunnable(LoadCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        this.callback.activity.populateCableList();
    }
}
