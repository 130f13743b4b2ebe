/*
 * Android service that owns the LWPrint SDK objects and coordinates discovery, status monitoring
 * and printing for bound clients. A start command sets app status 1 and schedules AutoSelectTask.
 * During that window DiscoverCallback picks or queues printers, and DiscoverDoneListener probes
 * the queue through the status monitor until one is selected. One lock object, shared with those
 * helper classes, guards the client listeners, the pending queue and most print-state changes, and
 * SDK callbacks reach clients through a main-looper handler. Printing builds a parameter map from
 * the selected device and the label and passes it, with a page provider, to the SDK.
 */
package com.cytatix.emnetwork.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.epson.lwprint.sdk.LWPrint;
import com.epson.lwprint.sdk.LWPrintCallback;
import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.LWPrintDiscoverConnectionType;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinter;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinterCallback;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.printer.PrinterStatusMonitor;
import com.cytatix.emnetwork.label.ChstUserDefinedLabel;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.label.Property;
import com.cytatix.emnetwork.label.UniversalCableHstLabel;
import com.cytatix.emnetwork.plist.LabelTypeSupport;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PrintStatus;
import com.cytatix.emnetwork.plist.SupportedModels;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Provides discovery and printing services.
 * <p>
 * Clients control the discovery and printing process through the LocalBinder
 * interface.
 * <p>
 * In general, the full cycle for discovery is as follows:
 * <ol>
 * <li>The client starts the service.</li>
 * <li>The client sets its DiscoverListener.</li>
 * <li>The client calls startDiscovery(). This causes onPrinterFound() to be called
 * for any printers that are found.</li>
 * <li>The client calls stopDiscovery() to terminate discovery.</li>
 * </ol>
 * <p>
 * Finally, the client should call clearDiscoverListener to prevent any background
 * calls back to the client.
 * <p>
 * The cycle for printing is as follows:
 * <ol>
 * <li>The client starts the service.</li>
 * <li>The client sets its PrintListener.</li>
 * <li>The client calls printLabel() for each label it wants to print.</li>
 * <li>The service calls PrintListener.onPrintDone() once the print is done.</li>
 * </ol>
 */
public class PrinterService extends Service {
    /**
     * Set and cleared through LocalBinder under the lock and read by the helper callbacks; null
     * means no client is listening, and the events are then only logged.
     */
    StatusListener statusListener;
    PrintListener printListener;
    DiscoverListener discoverListener;
    /**
     * The callback interface that must be implemented to receive notification
     * of a completed print job.
     */
    public interface PrintListener {
        void onPrintDone();
        void onPrintError(int errorStatus, int deviceStatus);
    }

    /**
     * The callback interface that must be implemented to receive notification
     * of status updates for the currently selected printer.
     */
    public interface StatusListener {
        void onStatusUpdated(LabelSpec spec);
    }

    /**
     * The callback interface that must be implemented to receive notification
     * of discovered or removed printers.
     */
    public interface DiscoverListener {
        void onPrinterFound(LabelSpec spec);
        void onPrinterRemoved(LabelSpec spec);
    }


    /**
     * A binder that clients use to interact with the PrinterService.
     */
    public class LocalBinder extends Binder {

        public void clearDiscoverListener() {
            setDiscoverListener(null);
        }

        public void clearPrintListener() {
            setPrintListener(null);
        }

        public void clearStatusListener() {
            setStatusListener(null);
        }

        public void printLabel(Label label) {
            PrinterService.this.printLabel(label);
        }

        public void setDiscoverListener(DiscoverListener listener) {
            PrinterService.this.setDiscoverListener(listener);
        }

        public void setPrintListener(PrintListener listener) {
            PrinterService.this.setPrintListener(listener);
        }

        public void setStatusListener(StatusListener listener) {
            PrinterService.this.setStatusListener(listener);
        }

        public void startDiscovery() {
            PrinterService.this.startDiscovery();
        }

        public void startMonitoring(LabelSpec labelspec) {
            PrinterService.this.startMonitoring(labelspec);
        }

        public void stopDiscovery() {
            PrinterService.this.stopDiscovery();
        }

        public void stopMonitoring() {
            PrinterService.this.stopMonitoring();
        }

        /**
         * Discovery and status monitoring stop while a screen is away or a printer is being queried.
         */
        public void pauseService() {
            PrinterService.this.stopDiscovery();
            PrinterService.this.stopMonitoring();
        }

        /**
         * The service keeps running; discovery and monitoring start again when a screen asks.
         */
        public void resumeService() {
            Logger.logDebug("resumeService");
        }

        public void startService() {
            Logger.logDebug("startService");
        }
    }


    /**
     * An LWPrintDataProvider that supplies a single label's bitmap and form data.
     */
    private class PrintDataProvider implements LWPrintDataProvider {

        public void endOfPrint() {
            Logger.logDebug("endOfPrint");
        }

        public void endPage() {
            Logger.logDebug("endPage");
        }

        public Bitmap getBitmapContentData(String contentName, int pageIndex) {
            Logger.logDebug("getBitmapContentData: contentName = " + contentName + ", pageIndex = "
                    + pageIndex);
            // The label's current bitmap is returned for every content name and page index.
            return label.getBitmap();
        }

        /**
         * Reads the raw form template, joins its lines and replaces each occurrence of
         * LWTapeLength-Replacement with the label's formatted width, returning a new stream on
         * each call. Line breaks are lost because Scanner.nextLine strips them.
         */
        public InputStream getFormDataForPage(int pageIndex) {
            Logger.logDebug("getFormDataForPage: pageIndex = " + pageIndex);
            StringBuilder stringbuilder = new StringBuilder();
            InputStream inputstream = null;
            String content;

            try {
                inputstream = getResources().openRawResource(
                        R.raw.printer_label_content);
                Scanner scanner = new Scanner(inputstream);
                while (scanner.hasNextLine()) {
                    String line = scanner.nextLine();
                    stringbuilder.append(line);
                }
                scanner.close();
            } finally {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    }
                    catch (IOException e) {
                        Logger.logDebug(e.toString());
                    }
                }
            }
            // formatWidth is called with null, and the text it returns is what the SDK sees as the
            // tape length in the form.
            String formattedWidth = label.formatWidth(null);
            content = stringbuilder.toString();
            content = content.replace("LWTapeLength-Replacement", formattedWidth);

            // getBytes encodes with the platform default charset.
            return new ByteArrayInputStream(content.getBytes());
        }

        public int getNumberOfPages() {
            Logger.logDebug("getNumberOfPages");
            // A single page, so the label prints once per copy, and the count comes only from the
            // copies parameter.
            return 1;
        }

        public String getStringContentData(String contentName, int pageIndex) {
            Logger.logDebug("getStringContentData: contentName = " + contentName + ", pageIndex = "
                    + pageIndex);
            // An empty string is returned for every string field, so the page content comes from
            // the bitmap and the form.
            return "";
        }

        public void startOfPrint() {
            Logger.logDebug("startOfPrint");
        }

        public void startPage() {
            Logger.logDebug("startPage");
        }

        protected Label label;


        public PrintDataProvider(Label label) {
            this.label = label;
        }
    }



    /**
     * Multi-page provider for supported label types: page N prints the label renamed to the Nth
     * stored name. For example, names [A, B, C] give three pages, and page 2 sets the name B,
     * re-renders and returns that bitmap.
     */
    private class PageProvider extends PrintDataProvider {

        @Override
        public Bitmap getBitmapContentData(String contentName, int pageIndex) {
            // Page indexes are taken as starting at 1, so page 1 reads index 0; the same label
            // object is renamed and re-rendered on each call.
            String name = pages.get(pageIndex - 1);
            LabelTypeSupport.setLabelName(label, name);
            label.render();

            return label.getBitmap();
        }

        @Override
        public int getNumberOfPages() {
            return pages.size();
        }

        private List<String> pages = null;

        public PageProvider(Label label) {
            super(label);
            // The names list is read once when the provider is built, and its size sets the page
            // count, so an empty list gives zero pages.
            pages = EmNetworkApplication.getNames();
        }
    }

    private void setPrintListener(PrintListener listener) {
        // Listener setters take the lock so a helper callback never sees a listener change in the
        // middle of handling an event.
        synchronized (lock) {
            printListener = listener;
        }
    }

    private void setDiscoverListener(DiscoverListener listener) {
        synchronized (lock) {
            discoverListener = listener;
        }
    }

    private void setStatusListener(StatusListener listener) {
        synchronized (lock) {
            statusListener = listener;
        }
    }

    private void startDiscovery() {
        synchronized (lock) {
            // The discovery callback is attached again on each start, before discovery begins.
            discoverPrinter.setCallback(discoverCallback);
            discoverPrinter.startDiscover(this);
            Logger.logDebug("startDiscovery");
        }
    }

    void startMonitoring(LabelSpec labelspec) {
        synchronized (lock) {
            // A running monitor is left as is, so a second call with a different printer is
            // ignored until stopMonitoring runs.
            if (!printerMonitor.isRunning()) {
                printerMonitor.startMonitoring(labelspec, monitorListener);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug("onBind");
        // Each bind returns the single LocalBinder created with the service.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug("onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String intentText;
        if (intent == null) {
            intentText = "(null)";
        } else {
            intentText = intent.toString();
        }
        Logger.logDebug("onStartCommand  intent = " + intentText + " flags  = " + flags + " startId= "
                + startId);
        // Each start command resets the status to 1 and schedules another AutoSelectTask, so
        // repeated starts reopen automatic selection, each with its own ten-second check.
        EmNetworkApplication.setLastAppStatus(1);
        (new Handler()).postDelayed(new AutoSelectTask(this), 10000L);
        // With START_STICKY the system may recreate the service after killing it and call this
        // with a null intent, which the logging above handles.
        return START_STICKY;

    }

    private void printLabel(Label label) {
        // A call made while a job is PRINTING returns without doing anything; with no selected
        // device it throws IllegalStateException instead.
        if (printStatus == PrintStatus.PRINTING) {
            return;
        }
        LabelSpec labelSpec = DeviceManager.getInstance().getSelectedDevice();
        if (labelSpec == null) {
            throw new IllegalStateException("No printer has been selected");
        }
        // The shared SDK print object is pointed at the selected printer's attributes here because
        // toLabelSpec also loads discovery maps into the same object.
        this.print.setPrinterInformation(labelSpec.getAttributes());
        // The copies value is read from the label's properties as a string; a missing or
        // non-numeric value makes parseInt throw NumberFormatException.
        Integer copies = Integer.parseInt((String) findValue("copies", label.toProperties()));
        // The selected printer's tape width, a SizeTable index, is passed on.
        Integer tapeWidth = labelSpec.getTapeWidth();
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("ParameterKeyCopies", copies);
        // Fixed job options: tape cut on, half cut off and the print speed flag off.
        parameters.put("ParameterKeyTapeCut", Boolean.valueOf(true));
        parameters.put("ParameterKeyHalfCut", Boolean.valueOf(false));
        parameters.put("ParameterKeyPrintSpeed", Boolean.valueOf(false));
        parameters.put("ParameterKeyTapeWidth", tapeWidth);
        SupportedModels.ModelRegistry.modelSpecs.get(labelSpec.getDisplayText());
        // Only these two label classes get density 3, and other labels send no density key.
        if ((label instanceof UniversalCableHstLabel) || (label instanceof ChstUserDefinedLabel)) {
            parameters.put("ParameterKeyDensity", Integer.valueOf(3));
        }
        this.print.setCallback(printCallback);
        // Supported label types print one page per stored name through PageProvider, and other
        // labels print a single page.
        if (LabelTypeSupport.isSupportedLabel(label)) {
            this.print.doPrint(new PageProvider(label), parameters);
        } else {
            this.print.doPrint(new PrintDataProvider(label), parameters);
        }
        // Set after doPrint returns; PrintCallback later moves the status to READY or ERROR.
        printStatus = PrintStatus.PRINTING;
    }

    private LWPrintCallback printCallback = new PrintCallback(this);

    private final IBinder binder = new LocalBinder();

    private LWPrint print = new LWPrint(this);

    private PrinterStatusMonitor printerMonitor;

    /**
     * Builds a LabelSpec from a discovery attribute map. The map's name becomes the code, the
     * whole map becomes the attributes, and the SDK device information's usbmdl entry becomes the
     * serial, which stays null when the SDK reports no device information. The map is loaded into
     * the print object first so that the device information reflects this printer.
     */
    LabelSpec toLabelSpec(Map<String, String> map) {
        print.setPrinterInformation(map);

        String serial = null;
        if (print.getDeviceInformation() != null) {
            serial = print.getDeviceInformation().get("usbmdl");
        }
        LabelSpec.LabelSpecBuilder labelSpecBuilder = new LabelSpec.LabelSpecBuilder();
        labelSpecBuilder.withCode(map.get("name"));
        labelSpecBuilder.withAttributes(map);
        labelSpecBuilder.withSerial(serial);
        return labelSpecBuilder.build();
    }

    /**
     * Returns the string value of the first Property with the given name, ignoring case. Entries
     * that are not Property objects are skipped. Returns null when nothing matches.
     */
    private static Object findValue(String name, List list) {
        for (Object item : list) {
            if (item instanceof Property) {
                Property property = (Property) item;
                if (property.getName().equalsIgnoreCase(name)) {
                    return property.asString();
                }
            }
        }
        return null;
    }

    private LWPrintDiscoverPrinterCallback discoverCallback;

    private LWPrintDiscoverPrinter discoverPrinter;
    private PrinterStatusMonitor.StatusListener monitorListener;
    PrintStatus printStatus;

    /**
     * The one monitor shared by the service and its callback helpers, which hold it around their
     * listener, queue and print-state work.
     */
    final Object lock;
    /**
     * Bound to the main looper so that print listener calls posted from SDK callbacks run on the
     * main thread.
     */
    Handler handler;

    /**
     * Printers found during automatic selection, keyed by code or serial in insertion order;
     * DiscoverCallback fills it, AutoSelectTask reads it and DiscoverDoneListener drains it.
     */
    LinkedHashMap<String, LabelSpec> pendingPrinters;
    public PrinterService() {
        List<String> serviceTypes = new ArrayList<String>();
        // Discovery browses this one DNS-SD service type, limited to the supported model list,
        // over every connection type.
        serviceTypes.add("_pdl-datastream._tcp.local.");

        discoverPrinter = new LWPrintDiscoverPrinter(
                serviceTypes,
                SupportedModels.supportedModels,
                EnumSet.of(LWPrintDiscoverConnectionType.ConnectionTypeAll));
        discoverPrinter.disableMulticastOnWifi();

        // The helper constructors only store the reference, so creating them before lock and
        // pendingPrinters are assigned below works.
        printerMonitor = new PrinterStatusMonitor(this);
        discoverCallback = new DiscoverCallback(this);
        monitorListener = new DiscoverDoneListener(this);
        printStatus = PrintStatus.READY;

        lock = new Object();
        // Uses the main looper explicitly, unlike the Handler in onStartCommand, which binds to
        // the calling thread.
        handler = new Handler(Looper.getMainLooper());

        pendingPrinters = new LinkedHashMap<>();
    }
    /**
     * Package-visible so that the helpers can end discovery once a printer is chosen.
     */
    final void stopDiscovery() {
        synchronized (lock) {
            discoverPrinter.stopDiscover();
            Logger.logDebug("stopDiscovery");
        }
    }

    /**
     * DiscoverDoneListener calls this before it probes the next queued printer, because
     * startMonitoring ignores calls while the monitor is running.
     */
    final void stopMonitoring() {
        synchronized (lock) {
            printerMonitor.stopMonitoring();
        }
    }
}
