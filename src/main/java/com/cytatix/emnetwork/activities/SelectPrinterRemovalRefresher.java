package com.cytatix.emnetwork.activities;

/**
 * Same body as SelectPrinterRefresher: a removed printer just reloads the printer list through
 * refreshList().
 */
class SelectPrinterRemovalRefresher implements Runnable {

    final SelectPrinterActivity selectPrinterActivity;

    SelectPrinterRemovalRefresher(SelectPrinterActivity selectPrinterActivity)
    {
        this.selectPrinterActivity = selectPrinterActivity;
    }

    @Override
    public void run() {
        selectPrinterActivity.refreshList();
    }

}
