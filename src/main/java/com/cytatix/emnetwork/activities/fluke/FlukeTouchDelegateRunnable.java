/*
 * Widens a button's touch area by 16 dp on each side, by installing a TouchDelegate on the given
 * view. getHitRect gives the button's bounds in its parent's coordinates, so the run is only
 * correct once the button is laid out.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import com.cytatix.emnetwork.plist.AppUtils;

class FlukeTouchDelegateRunnable implements Runnable {
    private final FlukePreviewActivity activity;
    private final ImageButton button;
    private final View view;

    FlukeTouchDelegateRunnable(FlukePreviewActivity activity, ImageButton button, View view) {
        this.activity = activity;
        this.button = button;
        this.view = view;
    }

    @Override
    public void run() {
        Rect bounds = new Rect();
        int padding = AppUtils.dpToPx(activity, 16);
        button.getHitRect(bounds);
        bounds.top -= padding;
        bounds.left -= padding;
        bounds.bottom += padding;
        bounds.right += padding;
        TouchDelegate touchDelegate = new TouchDelegate(bounds, button);
        // A view holds one TouchDelegate, so this replaces any delegate already set on it.
        view.setTouchDelegate(touchDelegate);
    }
}
