/*
 * Handler task that LoadCallback posts after a successful load. It rebuilds the cable list from
 * the freshly parsed data.
 */
package com.cytatix.emnetwork.activities.fluke;

class ShowPreviewRunnable implements Runnable {
    final LoadCallback callback;

    ShowPreviewRunnable(LoadCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        this.callback.activity.populateCableList();
    }
}
