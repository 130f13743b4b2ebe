package com.cytatix.emnetwork.activities;

/**
 * Same body as SelectPrinterRefresher: a removed printer just reloads the printer list through
 * refreshList().
 */
class SelectPrinterRetryTask implements Runnable {

    final SelectPrinterActivity selectPrinterActivity;

    SelectPrinterRetryTask(SelectPrinterActivity selectPrinterActivity)
    {
        this.selectPrinterActivity = selectPrinterActivity;
    }

    @Override
    public void run() {
        selectPrinterActivity.refreshList();
    }

}
