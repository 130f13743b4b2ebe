/*
 * Refits the select-all button's text to the standard setting text size after each layout change
 * of the view it is attached to. The fitting itself is left to the owning setup activity.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.view.View;
import android.widget.Button;

import com.cytatix.emnetwork.R;

class ButtonTextSizeListener implements View.OnLayoutChangeListener {
    final FlukeCableIdSetupActivity activity;

    ButtonTextSizeListener(FlukeCableIdSetupActivity activity) { this.activity = activity; }
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final Button button = (Button)this.activity.findViewById(R.id.button_linkware_select);
        // getDimensionPixelSize returns a whole pixel count, which is widened to float here for
        // fitButtonText.
        final float textSize = this.activity.getResources().getDimensionPixelSize(R.dimen.setting_button_text_size);
        activity.fitButtonText(button, textSize);
    }
}
