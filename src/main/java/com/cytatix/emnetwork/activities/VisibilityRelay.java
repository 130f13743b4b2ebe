package com.cytatix.emnetwork.activities;

/**
 * Passes keyboard visibility changes unchanged to the activity's handleKeyboardToggle.
 */
class VisibilityRelay implements ModuleActivity.VisibilityListener 
{			
	final ModuleActivity activity;
	VisibilityRelay(ModuleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onVisibilityChanged(boolean visible) 
	{
		activity.handleKeyboardToggle(visible);
	}
}
