package com.epson.lwprint.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the printer SDK: discovery. Every startDiscover reports, on its own thread, the
 * printers named by the system property lwprint.standin.printers ("name|serial;name|serial",
 * default one MP100 printer). stopDiscover may be called from inside the callback.
 */
public class LWPrintDiscoverPrinter {

    private volatile LWPrintDiscoverPrinterCallback callback;
    // Each start or stop begins a new round; a round's thread stops once it is no longer current.
    private volatile int round;

    public LWPrintDiscoverPrinter(List<String> serviceTypes, List<String> models,
            EnumSet<LWPrintDiscoverConnectionType> connectionTypes) {
    }

    public void disableMulticastOnWifi() {
    }

    public void setCallback(LWPrintDiscoverPrinterCallback callback) {
        this.callback = callback;
    }

    public synchronized void startDiscover(Context context) {
        final int current = ++round;
        Thread thread = new Thread("LWPrintDiscoverPrinter") {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                for (Map<String, String> printer : printers()) {
                    LWPrintDiscoverPrinterCallback cb = callback;
                    if (round != current || cb == null) {
                        return;
                    }
                    cb.onFindPrinter(LWPrintDiscoverPrinter.this, printer);
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stopDiscover() {
        round++;
    }

    /**
     * The printers the stand-in knows, each a map with "name" and "Serial Number".
     */
    static List<Map<String, String>> printers() {
        List<Map<String, String>> printers = new ArrayList<>();
        String setting = System.getProperty("lwprint.standin.printers", "MP100-STANDIN|STANDIN-0001");
        for (String entry : setting.split(";")) {
            String[] parts = entry.trim().split("\\|", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            Map<String, String> printer = new HashMap<>();
            printer.put("name", parts[0]);
            printer.put("Serial Number", parts.length > 1 ? parts[1] : "");
            printers.add(printer);
        }
        return printers;
    }
}
