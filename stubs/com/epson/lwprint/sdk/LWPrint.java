/*
 * Imitates the Epson LWPrint SDK so tests can run without a printer: status values come from
 * lwprint.standin system properties, and each print job writes its parameters, page images and
 * form data as files in its own job folder, reporting success or abort through the callback
 * captured when doPrint was called.
 */
package com.epson.lwprint.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the printer SDK: status and printing. The printer state comes from system
 * properties read on each call (lwprint.standin.*), so every instance sees the same printers.
 * A job writes its pages into a folder instead of printing them.
 */
public class LWPrint {

    private static final String TAG = "LWPrint";
    private static final AtomicInteger jobCount = new AtomicInteger();

    private volatile Map<String, String> printerInformation;
    private volatile LWPrintCallback callback;
    private volatile PrintJob job;

    public LWPrint(Context context) {
    }

    public void setPrinterInformation(Map<String, String> printerInformation) {
        this.printerInformation = printerInformation;
    }

    /**
     * Null unless lwprint.standin.usbmdl is set; then a map holding that value as "usbmdl".
     */
    public Map<String, String> getDeviceInformation() {
        String usbmdl = System.getProperty("lwprint.standin.usbmdl");
        if (usbmdl == null) {
            return null;
        }
        Map<String, String> information = new HashMap<>();
        information.put("usbmdl", usbmdl);
        return information;
    }

    /**
     * Empty (unreachable) unless the printer information names a discovered printer by its serial.
     */
    public Map<String, Integer> fetchPrinterStatus() {
        Map<String, Integer> status = new HashMap<>();
        Map<String, String> information = printerInformation;
        if (information == null || Boolean.getBoolean("lwprint.standin.unreachable")) {
            return status;
        }
        for (Map<String, String> printer : LWPrintDiscoverPrinter.printers()) {
            if (printer.get("Serial Number").equals(information.get("Serial Number"))) {
                status.put("deviceError", Integer.getInteger("lwprint.standin.deviceError", 0));
                status.put("tapeKind", 0);
                status.put("tapeWidth", Integer.getInteger("lwprint.standin.tapeWidth", 4));
            }
        }
        return status;
    }

    public int getDeviceErrorFromStatus(Map<String, Integer> status) {
        return valueOf(status, "deviceError");
    }

    public List<Integer> getKindOfTape() {
        return new ArrayList<>();
    }

    public int getTapeKindFromStatus(Map<String, Integer> status) {
        return valueOf(status, "tapeKind");
    }

    public int getTapeWidthFromStatus(Map<String, Integer> status) {
        return valueOf(status, "tapeWidth");
    }

    private static int valueOf(Map<String, Integer> status, String key) {
        Integer value = status.get(key);
        return value != null ? value : 0;
    }

    public void setCallback(LWPrintCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns at once; the job runs on its own thread.
     */
    public void doPrint(LWPrintDataProvider provider, Map<String, Object> parameters) {
        PrintJob printJob = new PrintJob(provider, new TreeMap<>(parameters), callback);
        job = printJob;
        printJob.start();
    }

    /**
     * Stops the current job before its next page; a cancelled job reports nothing.
     */
    public void cancelPrint() {
        PrintJob printJob = job;
        if (printJob != null) {
            printJob.cancelled = true;
        }
    }

    private class PrintJob extends Thread {
        private final LWPrintDataProvider provider;
        private final Map<String, Object> parameters;
        private final LWPrintCallback callback;
        volatile boolean cancelled;

        PrintJob(LWPrintDataProvider provider, Map<String, Object> parameters, LWPrintCallback callback) {
            super("LWPrint job");
            setDaemon(true);
            this.provider = provider;
            this.parameters = parameters;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            // lwprint.standin.abort = "errorStatus,deviceStatus" aborts the job before any page.
            String abort = System.getProperty("lwprint.standin.abort");
            if (abort != null) {
                String[] codes = abort.split(",");
                callback.onAbortPrintOperation(LWPrint.this, Integer.parseInt(codes[0].trim()),
                        Integer.parseInt(codes[1].trim()));
                return;
            }
            try {
                File folder = new File(System.getProperty("lwprint.standin.outputDir",
                        new File(System.getProperty("java.io.tmpdir"), "lwprint-standin").getPath()),
                        "job-" + System.currentTimeMillis() + "-" + jobCount.incrementAndGet());
                if (!folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, Object> entry : parameters.entrySet()) {
                    text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
                }
                write(new File(folder, "parameters.txt"), text.toString().getBytes(StandardCharsets.UTF_8));

                provider.startOfPrint();
                int pages = provider.getNumberOfPages();
                for (int page = 1; page <= pages; page++) {
                    if (cancelled) {
                        return;
                    }
                    provider.startPage();
                    Bitmap bitmap = provider.getBitmapContentData("standin", page);
                    if (bitmap != null) {
                        try (OutputStream out = new FileOutputStream(new File(folder, "page-" + page + ".png"))) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                    provider.getStringContentData("standin", page);
                    InputStream form = provider.getFormDataForPage(page);
                    if (form != null) {
                        write(new File(folder, "page-" + page + "-form.txt"), form.readAllBytes());
                    }
                    provider.endPage();
                }
                provider.endOfPrint();
                LWPrintLogger.d(TAG, "job written to " + folder);
            } catch (Exception e) {
                LWPrintLogger.e(TAG, e.toString(), e);
                callback.onAbortPrintOperation(LWPrint.this, -5, 0);
                return;
            }
            if (!cancelled) {
                callback.onChangePrintOperationPhase(LWPrint.this, 4);
            }
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
