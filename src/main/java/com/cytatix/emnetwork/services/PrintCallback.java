/*
 * Receives print-job events from the LWPrint SDK and turns them into the service's print state and
 * client notifications. Abort and suspend events set the state to ERROR and post an error task.
 * Phase 4 sets READY and posts a done task, unless ERROR was already recorded, so a failed job
 * gets no done call. Both tasks go through the service's main-looper handler, so the print
 * listener runs on the main thread.
 */
package com.cytatix.emnetwork.services;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PrintStatus;

/**
 * An LWPrintCallback that notifies the PrinterService's print listener.
 */
final class PrintCallback implements LWPrintCallback {

        final PrinterService service;

        PrintCallback(PrinterService service) {
            this.service = service;
        }

        private void handleError(int errorStatus, int deviceStatus) {
            synchronized (service.lock) {
                // ERROR, unlike PRINTING, does not stop printLabel, so a new job can start after a
                // failure.
                service.printStatus = PrintStatus.ERROR;
                if (service.printListener != null) {
                    // Posted to the main-looper handler, so the listener runs on the main thread
                    // without holding the lock.
                    service.handler.post(new PrintErrorTask(this, errorStatus, deviceStatus));
                } else {
                    Logger.logDebug("onPrintError: mPrintListener == null");
                }
            }

        }

        @Override
        public void onAbortPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
            handleError(errorStatus, deviceStatus);
            Logger.logDebug("onAbortPrintOperation: errorStatus=" + errorStatus
                    + ", deviceStatus=" + deviceStatus);
        }

        @Override
        public void onAbortTapeFeedOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
            handleError(errorStatus, deviceStatus);
            Logger.logDebug("onAbortTapeFeedOperation: errorStatus=" + errorStatus
                    + ", deviceStatus=" + deviceStatus);
        }

        @Override
        public void onChangePrintOperationPhase(LWPrint lwPrint, int phaseNumber) {
            synchronized (service.lock) {
                // Phases 1 to 3 and any unknown phase change nothing; only phase 4 ends the job.
                switch (phaseNumber) {
                    case 1:
                        // fall through
                    case 2:
                        // fall through
                    case 3:
                        // fall through
                    default:
                        break;
                    case 4:
                        // the print job has finished, unless an error was reported before
                        if (service.printStatus != PrintStatus.ERROR) {
                            // READY lets printLabel accept the next job.
                            service.printStatus = PrintStatus.READY;

                            if (service.printListener != null) {
                                service.handler.post(new PrintDoneTask(this));
                            } else {
                                Logger.logDebug("onPrintDone: mPrintListener == null");
                            }
                        }
                }
            }

            Logger.logDebug("onChangePrintOperationPhase: phase=" + phaseNumber);
        }

        @Override
        public void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase) {
            Logger.logDebug("onChangeTapeFeedOperationPhase: phase=" + phase);
        }

        @Override
        public void onSuspendPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus) {
            handleError(errorStatus, deviceStatus);
            // The suspended job is cancelled right after the error is reported, so a suspension is
            // handled like an abort.
            lwPrint.cancelPrint();
            Logger.logDebug("onSuspendPrintOperation: errorStatus=" + errorStatus
                    + ", deviceStatus=" + deviceStatus);
        }
    }
