/*
 * Runnable that reloads the select-printer list through refreshList() each time it runs.
 */
package com.cytatix.emnetwork.activities;

class SelectPrinterRefresher implements Runnable
{

    final SelectPrinterActivity selectPrinterActivity;

    SelectPrinterRefresher(SelectPrinterActivity activity)
    {
        this.selectPrinterActivity = activity;
    }

    @Override
    public void run() {
        selectPrinterActivity.refreshList();
    }
}
