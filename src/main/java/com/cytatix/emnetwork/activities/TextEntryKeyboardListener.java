/*
 * Keyboard callback for the text entry screen. While the keyboard is open, the Next button and the
 * list view are GONE; when it closes, both return to VISIBLE.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

import com.cytatix.emnetwork.R;

class TextEntryKeyboardListener implements TextEntryActivity.VisibilityListener {

    final TextEntryActivity activity;

    TextEntryKeyboardListener( TextEntryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        int visibility;

        if (visible)
        {
            visibility = View.GONE;
            activity.findViewById(R.id.button_next).setVisibility(visibility);
        }
        else
        {
            visibility = View.VISIBLE;
            activity.findViewById(R.id.button_next).setVisibility(visibility);
        }

        // GONE, unlike INVISIBLE, frees their space for the text field.
        activity.findViewById(R.id.listView).setVisibility(visibility);
    }
}
