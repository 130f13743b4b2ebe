/*
 * Handler task that LoadCallback posts on failure. It runs the same populateCableList as
 * ShowPreviewRunnable, using whatever cable id data the activity already holds.
 */
package com.cytatix.emnetwork.activities.fluke;

class UpdatePreviewRunnable implements Runnable {
    final LoadCallback callback;

    UpdatePreviewRunnable(LoadCallback callback) { this.callback = callback; }

    @Override
    public void run() {
        this.callback.activity.populateCableList();
    }
}
