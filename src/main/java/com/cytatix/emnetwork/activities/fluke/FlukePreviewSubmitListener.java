/*
 * Handles the submit button. An oversized label only opens dialog 2001 and goes no further. Any
 * other label shows the wait dialog and then asks the activity to refresh the printer status.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.DialogHelper;

class FlukePreviewSubmitListener implements View.OnClickListener {

    private final FlukePreviewActivity activity;
    private final Label label;

    FlukePreviewSubmitListener(FlukePreviewActivity activity, Label label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        if (label.isOversized()) {
            DialogHelper.showDialog(activity, 2001);
        } else {
            activity.showWaitDialog();
            activity.refreshPrinterStatus();
        }
    }
}
