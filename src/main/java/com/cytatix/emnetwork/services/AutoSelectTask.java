/*
 * Scheduled by the service's start command ten seconds after it sets app status 1, this task
 * closes automatic printer selection if a discovery callback has not already done so. It stops
 * discovery and sets status 3. Then it asks for Bluetooth when no printer was queued, or, if no
 * device is selected yet, starts monitoring the first queued printer after sorting by model.
 */
package com.cytatix.emnetwork.services;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.AppUtils;

import java.util.ArrayList;
import java.util.List;

final class AutoSelectTask implements Runnable {

        final PrinterService service;

        AutoSelectTask(PrinterService service) {
            this.service = service;
        }

        @Override
        public void run() {
            // Under the service lock, as the discovery callback that fills the queue.
            synchronized (service.lock) {
                // Any other status means automatic selection has already ended, so the queue is
                // left alone.
                if (EmNetworkApplication.getLastAppStatus().intValue() == 1) {
                    service.stopDiscovery();
                    EmNetworkApplication.setLastAppStatus(3);
                    if (service.pendingPrinters.isEmpty()) {
                        AppUtils.ensureBluetoothEnabled(service.getApplication());
                    } else if (DeviceManager.getInstance().getSelectedDeviceName() == null) {
                        List<LabelSpec> specs = new ArrayList<>(service.pendingPrinters.values());
                        AppUtils.sortByModel(specs);
                        service.startMonitoring(specs.get(0));
                    }
                }
            }
        }
    }
