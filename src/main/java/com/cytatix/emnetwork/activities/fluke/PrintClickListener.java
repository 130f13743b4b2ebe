/*
 * Handles the next button on the cable id setup screen. Taps are ignored while a dialog tagged
 * dialogName is showing or another click is in progress. With no selection it shows dialog 2002.
 * Otherwise it resolves the font setting, saves settings and opens the preview.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.IntentLauncher;

class PrintClickListener implements View.OnClickListener {
    final FlukeCableIdSetupActivity activity;
    final Label label;

    PrintClickListener(FlukeCableIdSetupActivity activity, Label label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        final Object popupDialog = this.activity.getFragmentManager().findFragmentByTag("dialogName");
        if(popupDialog != null) return;

        if (this.activity.isClickEvent()) return;

        if (!this.activity.hasNoSelection()) {
            // The click flag is set here and not cleared in this listener, so repeat taps stay
            // blocked after the preview is opened.
            this.activity.setClickEvent();
            this.label.resolveFontSetting();
            this.activity.saveSettings(this.label);
            new IntentLauncher(this.activity).openFlukePreview();
        } else {
            DialogHelper.showDialog(this.activity, 2002);
        }
    }
}
