/*
 * Handles the action tap on the layout screen. When no dialog tagged dialogName is open and no
 * click is in progress, it resolves the label's font setting, saves the label and opens the
 * preview.
 */
package com.cytatix.emnetwork.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.IntentLauncher;

class LayoutActionClickListener implements View.OnClickListener {
    final LayoutSettingActivity layoutActivity;
    final Label label;

    LayoutActionClickListener(LayoutSettingActivity layoutActivity,
            Label label) {
        this.layoutActivity = layoutActivity;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = layoutActivity.getFragmentManager();
        final String tagName = "dialogName";

        // The dialog check comes before the click guard, so a tap while a dialog is open neither
        // sets the flag nor saves anything.
        Fragment dialogFragment = fragmentManager.findFragmentByTag(tagName);
        if (dialogFragment == null) {
            if (layoutActivity.isClickEvent()) {
                return;
            }
            layoutActivity.setClickEvent();
            label.resolveFontSetting();
            layoutActivity.saveSettings(label);
            new IntentLauncher(layoutActivity).openPreview();
        }
    }
}
