/*
 * Item click handler for the printer list: it pauses the service, stops discovery, records the
 * tapped printer and refreshes its status, then shows a wait dialog. PrinterDialogDismisser later
 * closes that dialog through the same waitDialog field.
 */
package com.cytatix.emnetwork.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.cytatix.emnetwork.dialogs.WaitDialogFragment;

class PrinterItemClickListener implements AdapterView.OnItemClickListener
{
    final SelectPrinterActivity selectPrinterActivity;

    PrinterItemClickListener(SelectPrinterActivity selectPrinterActivity)
    {
        this.selectPrinterActivity = selectPrinterActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPrinterActivity.pauseService();
        selectPrinterActivity.stopDiscovery();

        selectPrinterActivity.selectedPrinter = selectPrinterActivity.printerAdapter.getItem(position);
        selectPrinterActivity.refreshPrinterStatus();

        selectPrinterActivity.waitDialog = null;
        WaitDialogFragment dialogFragment = WaitDialogFragment.newInstance();
        selectPrinterActivity.waitDialog = dialogFragment;

        // The dialog is shown only if newInstance() returned one. setCancelable(false) stops Back
        // or an outside tap from closing it.
        if(dialogFragment != null)
        {
            dialogFragment.setCancelable(false);
            FragmentManager fragmentManager = selectPrinterActivity.getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(selectPrinterActivity.waitDialog, "wait_dialog_fragment");
            // commitAllowingStateLoss() lets the add go through even after the activity has saved
            // its state, instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }
}
