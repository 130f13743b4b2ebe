/*
 * Runnable posted to the main handler that tells the service's print listener that a job has
 * finished.
 */
package com.cytatix.emnetwork.services;

final class PrintDoneTask implements Runnable {
        final PrintCallback callback;

        PrintDoneTask(PrintCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.service.printListener.onPrintDone();
        }
    }
