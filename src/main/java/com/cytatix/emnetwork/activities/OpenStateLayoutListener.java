package com.cytatix.emnetwork.activities;

import android.view.ViewTreeObserver;

import com.cytatix.emnetwork.plist.Logger;

class OpenStateLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener 
{		
	final ModuleActivity activity;
	final ModuleActivity.VisibilityListener listener;
	OpenStateLayoutListener(ModuleActivity activity, ModuleActivity.VisibilityListener listener)
	{
		this.activity = activity;
		this.listener = listener;
	}
	@Override
	public void onGlobalLayout() 
	{				
		boolean isOpen = ModuleActivity.inputMethodChecker.isInputMethodRunning();
		Logger.logDebug("isOpen:" + isOpen);
		// Notifies only when the open state differs from keyboardOpen. The new state is recorded
		// before the listener runs.
		if (isOpen == activity.keyboardOpen)
			return;
		activity.keyboardOpen = isOpen;
		listener.onVisibilityChanged(isOpen);
	}
}
