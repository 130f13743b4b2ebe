package com.cytatix.emnetwork.activities.fluke;

class CableIdsLoadedRunnable implements Runnable {
    final LoadCallback callback;

    CableIdsLoadedRunnable(LoadCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        this.callback.activity.populateCableList();
    }
}
