/*
 * Logs the stack trace of any uncaught exception under the "UncaughtException" tag, then hands the
 * same thread and exception to the handler the application had saved before installing this one,
 * if any.
 */
package com.cytatix.emnetwork;

import com.cytatix.emnetwork.plist.Logger;

import java.util.Arrays;

class CrashReporter implements Thread.UncaughtExceptionHandler {

    final EmNetworkApplication application;

    CrashReporter(EmNetworkApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String stacktrace = Arrays.toString(e.getStackTrace());
        Logger.logErrorWithTag("UncaughtException", stacktrace);
        // previousHandler is read only when a crash happens, so the value onCreate saves after
        // building this handler is already in place.
        if (application.previousHandler != null) {
            application.previousHandler.uncaughtException(t, e);
        }
    }

}
