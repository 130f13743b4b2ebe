/*
 * Turns printer-discovery events from the LWPrint SDK into LabelSpec objects through the service
 * and decides what to do with each one while holding the service lock. Outside app status 1, found
 * printers simply go to the client's discover listener. During status 1 it selects a printer
 * itself: a printer of the first model in MODEL_ORDER is chosen at once, and a printer whose
 * serial matches an already selected device ends discovery. Other printers are queued for
 * AutoSelectTask and DiscoverDoneListener to probe, and removals are forwarded unchanged.
 */
package com.cytatix.emnetwork.services;

import com.epson.lwprint.sdk.LWPrintDiscoverPrinter;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinterCallback;
import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PrinterConstants;

import java.util.Map;

/**
 * An LWPrintDiscoverPrinterCallback that notifies the PrinterService's
 * discover listener, or picks a printer by itself while the app status is 1.
 */
final class DiscoverCallback implements LWPrintDiscoverPrinterCallback {
        /**
         * The service whose lock, listeners and pending queue this callback reads and changes.
         */
        final PrinterService service;

        DiscoverCallback(PrinterService service) {
            this.service = service;
        }

        @Override
        public void onFindPrinter(LWPrintDiscoverPrinter lwPrintDiscoverPrinter, Map<String, String> map) {
            synchronized (this.service.lock) {
                // With no discover listener set, the event is only logged, so nothing is queued or
                // selected either.
                if (this.service.discoverListener != null) {
                    LabelSpec spec = this.service.toLabelSpec(map);
                    if (EmNetworkApplication.getLastAppStatus().intValue() == 1) {
                        String name = DeviceManager.getInstance().getSelectedDeviceName();
                        // No device is selected yet, and only an exact display-text match with
                        // MODEL_ORDER[0] is selected immediately.
                        if (name== null) {
                            if (spec.getDisplayText().equals(PrinterConstants.
                                    MODEL_ORDER[0])) {
                                // Discovery stops before the device is selected, so no later find
                                // can queue another printer. As with a stored printer, the queue is
                                // dropped and status 3 ends automatic selection.
                                this.service.stopDiscovery();
                                this.service.pendingPrinters.clear();
                                EmNetworkApplication.setLastAppStatus(3);
                                DeviceManager.getInstance().addDevice(spec);
                                DeviceManager.getInstance().
                                        selectDevice(spec.getSerialNumber());
                                AppPreferences.
                                        setStoredPrinter(service.getApplication(),spec.
                                                getSerialNumber());
                                this.service.startMonitoring(spec);
                            } else if (!spec.getCodeOrSerial().isEmpty()){
                                // Keyed by code or serial, so a printer reported again replaces
                                // its entry rather than adding a second one; the map keeps
                                // first-insertion order.
                                this.service.pendingPrinters.put(spec.getCodeOrSerial(), spec);
                            }
                        } else {
                            // A device is already selected, for example a stored printer, so
                            // discovery ends only when a found printer's serial equals that name.
                            String curr =
                                    DeviceManager.getInstance().getSelectedDeviceName();
                            if (curr != null && curr.equals(spec.
                                    getSerialNumber())) {
                                // The matching device is added and monitored, and its status
                                // report then reaches DiscoverDoneListener.
                                DeviceManager.getInstance().addDevice(spec);
                                this.service.stopDiscovery();
                                this.service.startMonitoring(spec);
                                EmNetworkApplication.setLastAppStatus(3);
                            } else {
                                this.service.pendingPrinters.put(spec.getCodeOrSerial(), spec);
                            }
                        }
                    } else {
                        // Outside status 1 every find goes straight to the client, with no
                        // queueing.
                        this.service.discoverListener.onPrinterFound(spec);
                    }
                } else {
                    Logger.logDebug("onFindPrinter: mDiscoverListener == null");
                }
                Logger.logDebug("onFindPrinter");
            }
        }

        @Override
        public void onRemovePrinter(LWPrintDiscoverPrinter lwPrintDiscoverPrinter, Map<String, String> map) {
            synchronized (service.lock) {
                if (this.service.discoverListener != null) {
                    // A removal is forwarded whatever the app status, and the pending queue is not
                    // touched.
                    LabelSpec spec = this.service.toLabelSpec(map);
                    this.service.discoverListener.onPrinterRemoved(spec);
                } else {
                    Logger.logDebug("onRemovePrinter: mDiscoverListener == null");
                }
                Logger.logDebug("onRemovePrinter");
            }
        }
    }
