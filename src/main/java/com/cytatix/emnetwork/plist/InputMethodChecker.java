package com.cytatix.emnetwork.plist;

import android.app.ActivityManager;
import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers all input method processes and checks if any of them is bound to some application
 */
public class InputMethodChecker {
    private InputMethodManager inputMethodManager;
    private ActivityManager activityManager;
    private Set<String> processNames;

    /**
     * Initializes inputMethodManager and saves all input method processes to processNames
     */
    public InputMethodChecker(Context context) {
        processNames = new HashSet<>();
        inputMethodManager = (InputMethodManager)context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        activityManager = (ActivityManager)context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The process list is built only here and in refreshProcessNames; call that again after
        // input methods are installed or removed.
        refreshProcessNames();
    }

    /**
     * Checks if any of the input methods processes is bound to any application
     */
    public boolean isInputMethodRunning() {
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        // Guards against a null service list; that case is reported as not running.
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            // Needs more than one client; a single client does not count as bound.
            if (processNames.contains(service.process) && service.clientCount > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty processNames and reregisters all input method processes
     */
    public void refreshProcessNames() {
        // Clearing first drops processes of input methods that are no longer listed.
        processNames.clear();
        for (InputMethodInfo imi: inputMethodManager.getInputMethodList()) {
            processNames.add(imi.getServiceInfo().processName);
        }
    }

}
