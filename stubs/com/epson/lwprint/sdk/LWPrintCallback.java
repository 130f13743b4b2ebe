package com.epson.lwprint.sdk;

/**
 * Stand-in for the printer SDK: receives the phase changes and failures of a print job.
 */
public interface LWPrintCallback {

    void onChangePrintOperationPhase(LWPrint lwPrint, int phase);

    void onChangeTapeFeedOperationPhase(LWPrint lwPrint, int phase);

    void onSuspendPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);

    void onAbortPrintOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);

    void onAbortTapeFeedOperation(LWPrint lwPrint, int errorStatus, int deviceStatus);
}
