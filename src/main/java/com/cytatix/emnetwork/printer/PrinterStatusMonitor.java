package com.cytatix.emnetwork.printer;

import android.content.Context;

import com.epson.lwprint.sdk.LWPrint;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.Logger;

import java.util.List;
import java.util.Map;

/**
 * Holds one status thread at a time. All access to the thread field goes through synchronized
 * methods.
 */
public class PrinterStatusMonitor  {
    Context context;
    private LWPrint printer;
    Thread thread = null;

    /**
     * Fetches the printer status once per start, not in a loop, and reports a LabelSpec to the
     * listener. printerInfo must be set before startPolling, because run reads it unconditionally.
     */
    public class StatusPollThread extends Thread {
        private StatusListener listener;
        private LabelSpec printerInfo;
        private Context context;
        private LWPrint printer;
        private Object lock;

        public StatusPollThread(Context context, LWPrint printer) {
            this.context = context;
            this.printer = printer;
            lock = new Object();
        }

        public void startPolling() {
            start();
        }

        public void setPrinterInfo(LabelSpec printerInfo) {
            synchronized(lock) {
                this.printerInfo = printerInfo;
            }
        }

        public void setListener(StatusListener listener) {
            synchronized (lock) {
                this.listener = listener;
            }
        }

        private StatusListener currentListener() {
            synchronized (lock) {
                return listener;
            }
        }

        /**
         * Only sets the interrupt flag; a printer call already in progress is not cut short.
         * Clearing the listener first is what stops a later callback; one already under way ends.
         */
        public void stopPolling() {
            interrupt();
        }

        @Override
        public void run() {
            try {
                Logger.logDebug("start fetchPrinterStatus");
                synchronized(lock) {
                    printer.setPrinterInformation(printerInfo.getAttributes());
                }
                Map<String, Integer> map = printer.fetchPrinterStatus();
                int error = printer.getDeviceErrorFromStatus(map);
                // An empty status map replaces the decoded error with -16.
                if (map.isEmpty()) {
                    error = -16;
                }
                List<Integer> tapeKinds = printer.getKindOfTape();
                int tapeKind = printer.getTapeKindFromStatus(map);
                int tapeWidth = printer.getTapeWidthFromStatus(map);

                Map<String, String> deviceInfo = printer.getDeviceInformation();

                // A device that reports a different value than the expected serial is given error
                // -16 and tape width -1. The check is skipped when either side is null.
                if (deviceInfo != null && printerInfo.getSerial() != null) {
                    if (!deviceInfo.get("usbmdl").equals(printerInfo.getSerial())) {
                        error = -16;
                        tapeWidth = -1;
                    }
                }

                // Error 33 also forces tape width -1, while keeping the error code.
                if (error == 33) {
                    tapeWidth = -1;
                }

                // The listener is read under the lock but called outside it: the service's listener
                // takes the service lock, which stopMonitoring holds while it clears the listener.
                StatusListener current = currentListener();
                if (current != null) {
                    LabelSpec.LabelSpecBuilder builder = new LabelSpec.LabelSpecBuilder();
                    builder.withDeviceError(error);
                    builder.withTapeKinds(tapeKinds);
                    builder.withCode(printerInfo.getCode());
                    builder.withTapeKind(tapeKind);
                    builder.withTapeWidth(tapeWidth);
                    builder.withSerial(printerInfo.getSerial());
                    builder.withAttributes(printerInfo.getAttributes());
                    current.onStatusUpdated(builder.build());
                }
                else {
                    Logger.logDebug("onUpdated: mListener == null");
                }

                Logger.logDebug("end fetchPrinterStatus");
            } catch (Exception ex) {
                // On failure the report carries only code, serial and attributes. Position,
                // columns, width and type keep the builder's defaults.
                StatusListener current = currentListener();
                if (current != null) {
                    LabelSpec.LabelSpecBuilder builder = new LabelSpec.LabelSpecBuilder();
                    builder.withCode(printerInfo.getCode());
                    builder.withSerial(printerInfo.getSerial());
                    builder.withAttributes(printerInfo.getAttributes());
                    current.onStatusUpdated(builder.build());
                } else {
                    Logger.logDebug("Exception onUpdated: mListener == null");
                }

                Logger.logDebug("Exception");
            }
        }
    }

    public interface StatusListener {
        void onStatusUpdated(LabelSpec printerInfo);
    }

    public PrinterStatusMonitor(Context context) {
        this.context = context;
        printer = new LWPrint(context);
    }

    /**
     * True only while the poll thread is still executing. A thread that has finished its single
     * fetch reports false.
     */
    public synchronized Boolean isRunning() {
        Boolean flag = false;
        if (thread != null) {
            flag = thread.isAlive();
        }
        Logger.logDebug("isRunning: " + flag );
        return flag;
    }

    /**
     * Does nothing while a thread reference is held. The field is not cleared when run ends, so
     * another poll needs stopMonitoring first.
     */
    public synchronized void startMonitoring(LabelSpec printerInfo, StatusListener listener) {
        if (thread == null) {
            thread = new StatusPollThread(context, this.printer);
            ((StatusPollThread) thread).setPrinterInfo(printerInfo);
            ((StatusPollThread) thread).setListener(listener);
            ((StatusPollThread) thread).startPolling();
            Logger.logDebug("start");
        }
    }

    public synchronized void stopMonitoring() {
        // The listener is cleared before the interrupt, so the stopped thread cannot call back
        // into the caller unless its callback was already under way.
        if (thread != null) {
            ((StatusPollThread)thread).setListener(null);
            ((StatusPollThread)thread).stopPolling();
            thread = null;
            Logger.logDebug("stop");
        }
    }

}
