/*
 * Lets the user choose a printer from those found by the printer service's discovery. Found
 * printers are kept in printersByName, and each addition or removal posts a task to the handler
 * that updates the list. On create, the device selected so far is kept in currentPrinter and the
 * global selection is cleared; on pause, currentPrinter is selected again and stored in
 * preferences. When the service connects, the activity registers for discovery, starts it and
 * fills the list. The wait dialog fragment is carried across recreation through the saved state
 * bundle.
 */
package com.cytatix.emnetwork.activities;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.adapters2.PrinterAdapter;
import com.cytatix.emnetwork.dialogs.WaitDialogFragment;
import com.cytatix.emnetwork.printer.PrinterStatusMonitor;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.services.PrinterService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectPrinterActivity
        extends BaseActivity {

    PrinterAdapter printerAdapter = null;
    WaitDialogFragment waitDialog = null;

    /**
     * Holds the device selected when the screen opened; onPause restores it as the selection.
     */
    LabelSpec currentPrinter = null;
    /**
     * The printer whose status refreshPrinterStatus monitors; while it is null, no monitoring
     * starts.
     */
    LabelSpec selectedPrinter = null;

    /**
     * Keyed by code or serial, so a printer reported again replaces its earlier entry instead of
     * appearing twice.
     */
    private LinkedHashMap<String, LabelSpec> printersByName = new LinkedHashMap<>();


    PrinterStatusMonitor statusPoller = new PrinterStatusMonitor(this);
    private PrinterStatusMonitor.StatusListener statusListener = new PrinterSelectedListener(this);

    private List<LabelSpec> sortedPrinters() {

        // The map's insertion order is discarded; the list is re-sorted by model on every call.
        ArrayList<LabelSpec> sorted = new ArrayList<>(printersByName.values());

        AppUtils.sortByModel(sorted);
        return sorted;
    }

    final void refreshList() {
        // Clearing before addAll replaces the shown list instead of appending to it.
        printerAdapter.clear();
        printerAdapter.addAll(sortedPrinters());
        printerAdapter.notifyDataSetChanged();
    }

    final void refreshPrinterStatus() {

        if (selectedPrinter != null) {
            statusPoller.startMonitoring(selectedPrinter, statusListener);

            Logger.logDebug("updatePrinterStatus");
        }
    }

    private void restoreWaitDialog(Bundle savedInstanceState) {
        // Gets back the fragment stored under wait_dialog_fragment, or null when none was saved.
        waitDialog = (WaitDialogFragment)
                getFragmentManager().getFragment(savedInstanceState, "wait_dialog_fragment");
    }

    private void saveWaitDialog(Bundle outState) {
        // Save the last dialog instance.
        DialogFragment currentDialog = waitDialog;
        // The fragment is saved only while it has a dialog, so a dialog that is not showing is not
        // restored.
        if (currentDialog != null && currentDialog.getDialog() != null) {
            // Save it.
            getFragmentManager()
                    .putFragment(outState, "wait_dialog_fragment", currentDialog);
        }
    }

    @Override
    protected void startDiscovery() {

        if (getPrinterBinder() != null) {
            ((PrinterService.LocalBinder) getPrinterBinder()).startDiscovery();
            Logger.logDebug("startDiscovery");
        }
    }

    @Override
    protected void stopDiscovery() {

        if (getPrinterBinder() != null) {
            ((PrinterService.LocalBinder) getPrinterBinder()).stopDiscovery();
            Logger.logDebug("stopDiscovery");
        }
    }

    @Override
    public void updatePrinterIfSelected(LabelSpec info) {

        // If the printer has a non-empty key, add or update it in the map.
        if (!info.getCodeOrSerial().isEmpty()) {
            printersByName.put(info.getCodeOrSerial(), info);
            getHandler().post(new SelectPrinterRefresher(this));
        }
    }

    @Override
    public void onPrinterRemoved(LabelSpec printerInfo) {

        // Removes by the same key used for insertion; an unknown key leaves the map unchanged.
        printersByName.remove(printerInfo.getCodeOrSerial());
        getHandler().post(new SelectPrinterRetryTask(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.select_printer_relative_layout);

        // The padding is reapplied from dimension resources, which can differ between
        // configurations.
        int horizontal_margin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int vertical_margin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);

        mainLayout.setPadding(horizontal_margin, vertical_margin, horizontal_margin, vertical_margin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_printer);
        setActionBarTitle(getString(R.string.Select_Printer));

        disableOptionsMenu();

        // The global selection is cleared while this screen is open and restored in onPause.
        currentPrinter = DeviceManager.getInstance().getSelectedDevice();
        DeviceManager.getInstance().selectDevice(null);

        // The adapter starts with the current list but is emptied at once; entries appear after
        // refreshList runs.
        printerAdapter = new PrinterAdapter(this, 0, sortedPrinters());
        printerAdapter.clear();

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(printerAdapter);

        listView.setOnItemClickListener(new PrinterItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The device is reselected and stored by its serial number; if no device was selected on
        // entry, the selection stays cleared.
        if (currentPrinter != null) {
            String currentPrinterSerial = currentPrinter.getSerialNumber();
            DeviceManager.getInstance().selectDevice(currentPrinterSerial);
            AppPreferences.setStoredPrinter(EmNetworkApplication.getAppContext(), currentPrinterSerial);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        restoreWaitDialog(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveWaitDialog(outState);
    }

    @Override
    public void onPrinterServiceConnected() {
        // Discovery starts only after its listener is registered, and the list is then filled with
        // whatever is already known.
        registerDiscoveryListener();
        startDiscovery();
        refreshList();
    }
}
