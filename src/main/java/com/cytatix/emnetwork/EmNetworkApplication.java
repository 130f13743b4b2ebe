/*
 * Holds app-wide state in static fields that any code reads and writes through static getters and
 * setters, so callers never need an instance. onCreate publishes the context, loads categories,
 * product info and link categories from a repository, registers ActivityTracker, and installs
 * CrashReporter after saving the earlier default handler. ActivityTracker turns the number of
 * started activities into appStatus values. startPrinterService and stopPrinterService share one
 * Intent, so a stop ends the service a start began. Building an instance resets most static
 * fields, which wipes state an earlier instance left behind.
 */
package com.cytatix.emnetwork;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytatix.emnetwork.repository.CategoryRepository;
import com.cytatix.emnetwork.repository.CategoryRepositoryFactory;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelAttributes;
import com.cytatix.emnetwork.label.LabelCategory;
import com.cytatix.emnetwork.model.AuthTokenParser;
import com.cytatix.emnetwork.model.ProjectListResponse;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.services.PrinterService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EmNetworkApplication extends Application {

    /**
     * Null until onCreate runs, so updateFontScale, loadData and getAppContext callers need
     * onCreate to have run first; updateFontScale before that throws NullPointerException.
     */
    private static Context appContext;

    private static List<LabelCategory> categories;

    private static LabelAttributes config;

    private Intent printerServiceIntent = null;

    /**
     * Package-private so CrashReporter can read it; onCreate fills it with the default handler
     * that was installed before crashHandler replaced it.
     */
    Thread.UncaughtExceptionHandler previousHandler = null;

    private Thread.UncaughtExceptionHandler crashHandler = new CrashReporter(this);

    private static String selectedId;

    /**
     * Set to 0 by the constructor, then by ActivityTracker to 1 when the last started activity
     * stops, 2 when the first one starts and 3 when more start.
     */
    private static Integer appStatus;

    private static Boolean bluetoothRequestAllowed;

    private static Label sessionLabel;

    /**
     * Unlike cache, names and entries, this starts as null, so getExtras returns null until
     * setExtras is called.
     */
    private static HashMap<String, Object> extras;

    /**
     * Not touched by the constructor, so it keeps whatever value was set before a new instance is
     * built.
     */
    private static String countryCode;

    private static Integer lastAppStatus;

    /**
     * Not reset by the constructor; stays 0.0f until setScale or updateFontScale runs.
     */
    private static float scale;

    private static HashMap<String, Object> cache;
    private static List<LabelCategory> linkWareCategories;

    private static int nameIndex;

    private static List<String> names;

    private static List<AuthTokenParser.JobEntry> entries;

    private static Boolean signedOut;

    private static View currentView;

    private static ProjectListResponse.ProjectSummary selectedProject;

    /**
     * Not reset by the constructor; only markRunning and resetRunning change it.
     */
    private static boolean running;

    /**
     * Resets every static field whenever an instance is built. appContext stays null until
     * onCreate runs, and categories, config and linkWareCategories stay null until loadData succeeds.
     * cache, names and entries start as empty lists or maps rather than null.
     */
    public EmNetworkApplication() {
        appContext = null;
        categories = null;
        config = null;
        printerServiceIntent = null;
        previousHandler = null;
        selectedId = null;
        appStatus = 0;
        bluetoothRequestAllowed = true;
        sessionLabel = null;
        extras = null;
        lastAppStatus = 0;
        cache = new HashMap<>();
        linkWareCategories = null;
        nameIndex = 0;
        names = new ArrayList<>();
        entries = new ArrayList<>();
        signedOut = false;
        currentView = null;
    }

    public static void resetRunning(){
        running = false;
    }

    public static void setScale(float scale) {
        EmNetworkApplication.scale = scale;
    }

    public static void setLastAppStatus(int lastAppStatus) {
        EmNetworkApplication.lastAppStatus = lastAppStatus;
    }

    /**
     * Stores the font scale the app now runs with, as SplashActivity does at start.
     */
    public static void updateFontScale() {
        // fontScale is 1.0 at the default system text size and larger when the user enlarges text.
        scale = appContext.getResources().getConfiguration().fontScale;
    }

    /**
     * Printer selection by the user takes over; the caller has already ended automatic selection.
     */
    public static void prepareSelectPrinter() {
        // Only logs the stored lastAppStatus; it changes no state.
        Logger.logDebug("prepareSelectPrinter: lastAppStatus = " + lastAppStatus);
    }

    public static void setCurrentView(View currentView) {
        EmNetworkApplication.currentView = currentView;
    }

    public static void setSelectedProject(ProjectListResponse.ProjectSummary selectedProject) {
        EmNetworkApplication.selectedProject = selectedProject;
    }

    public static void setSessionLabel(Label sessionLabel) {
        EmNetworkApplication.sessionLabel = sessionLabel;
    }

    public static void setSignedOut(Boolean signedOut) {
        EmNetworkApplication.signedOut = signedOut;
    }

    public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities between onActivityStarted and onActivityStopped; one tracker is
         * registered in onCreate, so this single counter tracks the whole app.
         */
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: opening the app starts A, so the count is 1 and appStatus is 2. A then
            // opens B, which starts before A stops, so the count is 2 and appStatus is 3.
            this.startedCount++;
            if (this.startedCount == 1) {
                appStatus = 2;
                Logger.logDebug("AppStatus.BACKGROUND_TO_FOREGROUND");
            } else if (this.startedCount > 1){
                appStatus = 3;
                Logger.logDebug("AppStatus.FOREGROUND");
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            this.startedCount--;
            // Continuing the example, A stops (count 1, no change), then B stops (count 0) and
            // appStatus becomes 1. Only reaching zero marks the app as in the background.
            if (this.startedCount == 0) {
                appStatus = 1;
                Logger.logDebug("AppStatus.BACKGROUND");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public static Integer getAppStatus() {
        return appStatus;
    }

    public static List<LabelCategory> getCategories() {
        return categories;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Integer getLastAppStatus() {
        return lastAppStatus;
    }

    /**
     * Returns the boxed value; setSignedOut accepts null, and unboxing a null into boolean throws
     * NullPointerException.
     */
    public static Boolean isSignedOut() {
        return signedOut;
    }

    public static LabelAttributes getConfig() {
        return config;
    }

    public static List<LabelCategory> getLinkWareCategories() {
        return linkWareCategories;
    }

    public static List<AuthTokenParser.JobEntry> getEntries() {
        return entries;
    }

    public static int getNameIndex() {
        return nameIndex;
    }

    public static List<String> getNames() {
        return names;
    }

    public static ProjectListResponse.ProjectSummary getSelectedProject() {
        return selectedProject;
    }

    public static View getCurrentView() {
        return currentView;
    }

    public static float getScale() {
        return scale;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static String getSelectedId() {
        return selectedId;
    }

    public static HashMap<String, Object> getExtras() {
        return extras;
    }

    public static Label getSessionLabel() {
        return sessionLabel;
    }

    public static boolean isRunning() {
        return running;
    }

    public static void setCountryCode(String countryCode) {
        EmNetworkApplication.countryCode = countryCode;
    }

    public static void setExtras(HashMap<String, Object> extras) {
        EmNetworkApplication.extras = extras;
    }

    public static void setNames(List<String> names) {
        EmNetworkApplication.names = names;
    }

    public static void disallowBluetoothRequest(){
        bluetoothRequestAllowed = false;
    }

    public static void markRunning(){
        running = true;
    }

    /**
     * True from the constructor until disallowBluetoothRequest runs; allowBluetoothRequest sets it
     * back to true.
     */
    public static Boolean isBluetoothRequestAllowed(){
        return bluetoothRequestAllowed;
    }

    public static void setNameIndex(int nameIndex) {
        EmNetworkApplication.nameIndex = nameIndex;
    }

    public static void setSelectedId(String selectedId) {
        EmNetworkApplication.selectedId = selectedId;
    }

    public static void setEntries(List<AuthTokenParser.JobEntry> entries) {
        EmNetworkApplication.entries = entries;
    }

    public static void allowBluetoothRequest(){
        bluetoothRequestAllowed = true;

    }

    /**
     * All three loads share one try block. If getCategories throws, config and linkWareCategories are
     * never assigned and keep their earlier values, which are null on the first run.
     */
    private void loadData() {
        // The repository is built from appContext, so this must run after onCreate assigns it.
        CategoryRepository categoryRepository = CategoryRepositoryFactory.create(appContext);
        try {
            categories = categoryRepository.getCategories();
            config = categoryRepository.loadProductInfo();
            linkWareCategories = categoryRepository.getLinkWareCategories();
        } catch (Exception e) {
            // The failure is only logged; startup goes on, and getters for any data not loaded
            // return null.
            Logger.logError(Arrays.toString(e.getStackTrace()));
        }
    }

    public void stopPrinterService() {
        // The null check makes a stop with no earlier start do nothing, and clearing the field
        // lets the next start build a fresh Intent.
        if (printerServiceIntent != null) {
            stopService(printerServiceIntent);
            printerServiceIntent = null;
        }
        Logger.logDebug("EmNetworkApplication: finalizeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before loadData because the repository factory needs the context.
        appContext = this;
        loadData();
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // The old handler must be read before the new one is set; in the reverse order
        // previousHandler would be crashHandler itself, and CrashReporter would call itself
        // without end.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        Logger.logDebug("EmNetworkApplication: onCreate");
    }

    public void startPrinterService() {
        // The same Intent is reused, so calling this again sends another start request to the same
        // PrinterService.
        if (printerServiceIntent == null) {
            printerServiceIntent = new Intent(this, PrinterService.class);
        }
        startService(printerServiceIntent);
        Logger.logDebug("EmNetworkApplication: initializeServices");
    }

}
