/*
 * Runnable that enlarges the save button's touch area by 16 dp on every side, making the parent
 * forward touches in that larger rectangle to the button.
 */
package com.cytatix.emnetwork.activities;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import com.cytatix.emnetwork.plist.AppUtils;

class SaveButtonTouchExpander
        implements Runnable {

    final PreviewActivity activity;
    final ImageButton button;
    final View view;

    SaveButtonTouchExpander(PreviewActivity activity, ImageButton button, View view) {

        this.activity = activity;
        this.button = button;
        this.view = view;

    }


    public void run() {

        Rect hit = new Rect();
        // Converted to pixels for the device; at density 3.0 the margin is 48 px on each side.
        int margin = AppUtils.dpToPx(activity, 16);

        button.getHitRect(hit);

        hit.top -= margin;
        hit.left -= margin;
        hit.bottom += margin;
        hit.right += margin;

        view.setTouchDelegate(new TouchDelegate(hit, button));
    }
}
