/*
 * Runnable posted to the main handler that passes the error and device status codes, captured when
 * the error arrived, to the service's print listener.
 */
package com.cytatix.emnetwork.services;

final class PrintErrorTask implements Runnable {
    final int errorStatus;
    final int deviceStatus;
    final PrintCallback callback;

        PrintErrorTask(PrintCallback callback, int errorStatus, int deviceStatus){
            this.callback = callback;
            this.errorStatus = errorStatus;
            this.deviceStatus = deviceStatus;

        }

        @Override
        public void run() {
            callback.service.printListener.onPrintError(errorStatus, deviceStatus);
        }
    }
