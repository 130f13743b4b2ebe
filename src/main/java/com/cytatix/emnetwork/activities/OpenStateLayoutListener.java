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
		boolean isOpen = ModuleActivity.sharedHelper.isInputMethodRunning();
		Logger.logDebug("isOpen:" + isOpen);
		// Notifies only when the open state differs from isResumed. The new state is recorded
		// before the listener runs.
		if (isOpen == activity.isResumed)
			return;
		activity.isResumed = isOpen;
		listener.onVisibilityChanged(isOpen);
	}
}
