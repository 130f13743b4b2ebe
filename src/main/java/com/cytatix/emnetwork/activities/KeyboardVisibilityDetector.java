/*
 * Global-layout listener that guesses whether the soft keyboard is open by comparing the root
 * view's height with the window's visible frame, and tells its VisibilityListener only when that
 * guess flips.
 */
package com.cytatix.emnetwork.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    final TextEntryActivity activity;
    final View contentView;
    final TextEntryActivity.VisibilityListener visibilityListener;

    private boolean keyboardVisible;
    private final Rect displayFrame;

    KeyboardVisibilityDetector(TextEntryActivity activity, View contentView, TextEntryActivity.VisibilityListener listener)
    {
        this.activity = activity;
        this.contentView = contentView;
        visibilityListener = listener;
        this.displayFrame = new Rect();
    }

    @Override
    public void onGlobalLayout()
    {
        contentView.getWindowVisibleDisplayFrame(displayFrame);
        int screenHeight = contentView.getRootView().getHeight();
        int heightDiff = screenHeight - displayFrame.height();
        // A gap over 200 pixels counts as an open keyboard; for example, root 1920 and visible
        // frame 1100 give 820, so the keyboard counts as visible.
        boolean isVisible = heightDiff > 200;

        // keyboardVisible starts false, so a first layout with the keyboard closed reports
        // nothing.
        if (isVisible == keyboardVisible)
        {
            return;
        }

        keyboardVisible = isVisible;
        visibilityListener.onVisibilityChanged(keyboardVisible);
    }
}
