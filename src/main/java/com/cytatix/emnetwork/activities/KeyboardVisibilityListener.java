package com.cytatix.emnetwork.activities;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
	 * Keyboard toggle logic
	 * Called when the view is layed out
	 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener 
{
	/**
	 * Reused on every layout pass so no Rect is allocated each time.
	 */
	private final Rect displayFrame;
	
	final ModuleActivity activity;
	final View view;
	final ModuleActivity.VisibilityListener listener;
	
	/**
	 * Starts false, so a keyboard that is hidden at first produces no callback.
	 */
	private boolean wasVisible;
	
	KeyboardVisibilityListener(ModuleActivity activity, View view, ModuleActivity.VisibilityListener listener)
	{
		displayFrame = new Rect();
		this.activity = activity;
		this.view = view;
		this.listener = listener;
	}
	
	@Override
	public void onGlobalLayout() 
	{
		view.getWindowVisibleDisplayFrame(displayFrame);
		// Example: root height 1920 and visible frame 1100 give 820, which is above 200, so the
		// keyboard counts as visible.
		int grayAreaSize = view.getRootView().getHeight() - displayFrame.height();
		// The difference is the height of the gray area not covered by the app. The visible
		// part of the screen is smaller by this amount. We'll assume anything bigger than
		// 200px is a keyboard that is now opened
		final boolean visible = grayAreaSize > 200;
		
		// Only transitions are reported, not every layout pass.
		if (visible == wasVisible)
			return;
		
		wasVisible = visible;
		listener.onVisibilityChanged(visible);
	}
}
