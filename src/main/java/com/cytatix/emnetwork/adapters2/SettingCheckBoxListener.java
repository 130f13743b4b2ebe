/*
 * Writes each checkbox change into the ToggleSetting bound to that row.
 */
package com.cytatix.emnetwork.adapters2;

import android.widget.CompoundButton;

import com.cytatix.emnetwork.settings.ToggleSetting;

//Listener for the checkbox change
class SettingCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdapter adapter;
    final ToggleSetting checkBoxSetting;

    SettingCheckBoxListener(SettingsAdapter adapter, ToggleSetting checkboxSetting) {
        this.adapter = adapter;
        this.checkBoxSetting = checkboxSetting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // The list is not refreshed here, so other rows stay as they are.
        checkBoxSetting.setChecked(isChecked);
    }
}
