/*
 * Stores a switch change in its setting, updates the adapter's visibility flags, redraws the list
 * and hides any open keyboard.
 */
package com.cytatix.emnetwork.adapters2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.settings.SettingItem;

//Listener for the Switch change
class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsAdapter	adapter;
    final SettingItem		setting;

    SettingSwitchListener(SettingsAdapter adapter, SettingItem setting) {
        this.adapter = adapter;
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setting.setValue(isChecked);
        // Only these two setting names change flags that bindTextRow reads.
        if ( setting.getName().equals("floorAndGridLocation") ) {
            adapter.floorAndGridFlag = isChecked;
        } else if ( setting.getName().equals("sequence") ) {
            adapter.sequenceFlag = isChecked;
        }
        // Redraws the list so the rack, floor-and-grid and increment rows are shown or hidden by
        // the new flags.
        adapter.notifyDataSetChanged();
        // The focused field is the one EditFocusListener recorded; it is null when no field has
        // focus.
        EditText view = (EditText) EmNetworkApplication.getCurrentView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
