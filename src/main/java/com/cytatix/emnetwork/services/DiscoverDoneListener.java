/*
 * Handles each status report from the printer status monitor while holding the service lock. While
 * printers are queued, it treats the report as the result of probing one of them and removes that
 * printer from the queue. On device error -16 it stops monitoring and probes the next queued
 * printer in model order. Any other result clears the queue, adds, selects and stores that
 * printer, and passes the report on. With an empty queue the report is only forwarded to the
 * client's status listener, or logged when none is set.
 */
package com.cytatix.emnetwork.services;

import com.cytatix.emnetwork.printer.PrinterStatusMonitor;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.Logger;

import java.util.ArrayList;
import java.util.List;

final class DiscoverDoneListener implements PrinterStatusMonitor.StatusListener {
        final PrinterService service;

        DiscoverDoneListener(PrinterService service) {
            this.service = service;
        }

        @Override
        public void onStatusUpdated(LabelSpec spec) {
            synchronized (service.lock) {
                if (!service.pendingPrinters.isEmpty()) {
                    // Removed before any retry so that the same printer is not probed again.
                    service.pendingPrinters.remove(spec.getCodeOrSerial());
                    // A device error of -16 makes the probe move on to the next queued printer.
                    if (spec.getDeviceError() == -16) {
                        // try the next pending printer
                        service.stopMonitoring();
                        if (service.pendingPrinters.isEmpty()) {
                            // With the queue empty, monitoring stays stopped and no printer is
                            // selected on this path.
                            return;
                        }
                        // Copied to a list so it can be sorted; the first entry after sorting by
                        // model is probed next.
                        List<LabelSpec> specList = new ArrayList<>(service.pendingPrinters.values());
                        AppUtils.sortByModel(specList);
                        service.startMonitoring(specList.get(0));
                    } else {
                        // Clearing the queue sends later reports to the plain forwarding branch
                        // below.
                        service.pendingPrinters.clear();
                        DeviceManager.getInstance().addDevice(spec);
                        DeviceManager.getInstance().selectDevice(spec.getSerialNumber());
                        AppPreferences.
                                setStoredPrinter(service.getApplication(),spec.getSerialNumber());
                        if (service.statusListener != null) {
                            service.statusListener.onStatusUpdated(spec);
                        }
                    }
                } else {
                    String message;
                    if (service.statusListener != null) {
                        service.statusListener.onStatusUpdated(spec);
                        message = "onDone";
                    } else {
                        message = "onDone: mStatusUpdateListener == null";
                    }
                    Logger.logDebug(message);
                }
            }
        }
    }
