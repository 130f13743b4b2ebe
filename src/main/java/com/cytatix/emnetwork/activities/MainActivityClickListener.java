/*
 * Opens the information screen on a click, using the activity's click flag so later taps are
 * ignored until that flag is cleared.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

class MainActivityClickListener implements android.view.View.OnClickListener 
{

	final MainActivity activity;
	MainActivityClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (activity.isClickEvent())
			return;
		activity.setClickEvent();
		activity.intentLauncher.openInformation();
	}
}
