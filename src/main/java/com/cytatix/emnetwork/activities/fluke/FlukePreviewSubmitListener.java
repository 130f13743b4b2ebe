package com.cytatix.emnetwork.activities.fluke;

import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.DialogHelper;

class FlukePreviewSubmitListener implements View.OnClickListener {

    private final FlukePreviewActivity activity;
    private final Label device;

    FlukePreviewSubmitListener(FlukePreviewActivity activity, Label device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        // An oversized label only shows dialog 2001 and skips the status refresh. Otherwise the
        // wait dialog is shown before the refresh starts.
        if (device.isOversized()) {
            DialogHelper.showDialog(activity, 2001);
        } else {
            activity.showWaitDialog();
            activity.refreshPrinterStatus();
        }
    }
}
