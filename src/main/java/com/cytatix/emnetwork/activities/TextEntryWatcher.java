package com.cytatix.emnetwork.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed text into the screen's text field, which the next button and saveSettings read.
 */
class TextEntryWatcher implements TextWatcher {
    final TextEntryActivity activity;

    TextEntryWatcher(TextEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.text = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
