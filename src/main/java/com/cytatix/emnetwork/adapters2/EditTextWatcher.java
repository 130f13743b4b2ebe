/*
 * Logs each edit and stores the text from before and after the latest change in SettingsAdapter's
 * static fields, where restoreEditText reads them.
 */
package com.cytatix.emnetwork.adapters2;

import android.text.Editable;
import android.text.TextWatcher;

import com.cytatix.emnetwork.plist.Logger;

//Listener for the changes in EditText
class EditTextWatcher implements TextWatcher
{
    final SettingsAdapter adapter;
    EditTextWatcher(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.logDebugWithTag("afterTextChanged", "s:" + s);
        // The fields are static and shared, so the latest edit in any field replaces them.
        SettingsAdapter.afterText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.logDebugWithTag("beforeTextChanged", "start:"+start+":count:"+count+":after:"
                +after+":s:"+s);
        SettingsAdapter.beforeText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.logDebugWithTag("onTextChanged", "start:"+start+":before:"+before+":count:"
                +count+":s:"+s);
    }
}
