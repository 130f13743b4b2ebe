package com.epson.lwprint.sdk;

import android.util.Log;

/**
 * Stand-in for the printer SDK: its log, written to android.util.Log.
 */
public class LWPrintLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
