/*
 * Focus listener for the text entry screen: when the watched view loses focus, it hides the soft
 * keyboard for that view's window.
 */
package com.cytatix.emnetwork.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusHideKeyboardListener implements View.OnFocusChangeListener {

    final TextEntryActivity activity;

    FocusHideKeyboardListener(TextEntryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean isFocused)
    {
        if (!isFocused)
        {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
