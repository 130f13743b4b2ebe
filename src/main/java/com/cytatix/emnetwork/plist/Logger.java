/*
 * Writes errors and warnings to the Android log, tagged with the caller's simple class name unless
 * a tag is passed, and suffixed with the caller's class, method, file and line. The debug methods
 * have empty bodies, so debug calls elsewhere produce no output.
 */
package com.cytatix.emnetwork.plist;

import android.util.Log;

import java.util.Locale;

public class Logger {

    /**
     * Frame 0 is this method and frame 1 the public log method, so depth 2 is the code that called
     * the logger; calling through another helper would shift it by one.
     */
    private static StackTraceElement getStackFrame(int depth) {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        return elements[depth];
    }

    private static String formatLocation(StackTraceElement element) {
        // The full class name and the method, as in a stack trace.
        String fullMethodName = element.getClassName() + "." + element.getMethodName();
        // The line number is formatted with %s, so the locale has no effect on it and the result
        // reads like " at com.example.Foo.bar(Foo.java:42)".
        return String.format(Locale.JAPANESE, " at %s(%s:%s)",
                fullMethodName, element.getFileName(),
                element.getLineNumber()
        );
    }

    public static void logDebug(String message) {
    }

    public static void logDebugWithTag(String tag, String message) {
    }

    /**
     * Takes the text after the last dot; a name with no dot gives lastIndexOf -1, so the whole
     * name is returned.
     */
    private static String getSimpleClassName(StackTraceElement element) {
        String className = element.getClassName();
        int index = className.lastIndexOf(".");
        return className.substring(index + 1, className.length());
    }

    public static void logError(String message) {
        StackTraceElement element = getStackFrame(2);
        Log.e(getSimpleClassName(element), message + formatLocation(element));
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message + formatLocation(getStackFrame(2)));
    }

    public static void logWarning(String message) {
        StackTraceElement element = getStackFrame(2);
        Log.w(getSimpleClassName(element), message + formatLocation(element));
    }

}
