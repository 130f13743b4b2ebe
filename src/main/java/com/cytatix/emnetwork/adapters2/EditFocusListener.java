/*
 * Copies an edit field's text into the settings adapter when the field loses focus, and records
 * which view is focused now.
 */
package com.cytatix.emnetwork.adapters2;

import android.view.View;
import android.widget.EditText;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.settings.SettingItem;

//Listener for the changes in focus in EditText
class EditFocusListener implements View.OnFocusChangeListener {
    final SettingsAdapter adapter;

    EditFocusListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tag is the module number set by SettingsAdapter.getView, so tag 2 gives the key
        // "text 2".
        Integer key = (Integer) v.getTag();
        EditText theView = (EditText) v;

        // Shared static flag, so it reflects the most recent focus change of any field.
        SettingsAdapter.focused = hasFocus;

        if (!hasFocus && theView != null && theView.getText() != null) {
            String strKey = "text " + key;
            String value = theView.getText().toString();
            adapter.textValues.put(strKey, value);
            // Only the first setting with that name gets the value.
            for (SettingItem item : adapter.items) {
                if (item.getName().equals(strKey)) {
                    item.setValue(value);
                    break;
                }
            }
        }

        EmNetworkApplication.setCurrentView(hasFocus ? v : null);
    }
}
