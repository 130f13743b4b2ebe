package com.cytatix.emnetwork.activities;

import android.view.View;

import com.cytatix.emnetwork.R;

/**
 * Runnable that makes the Next button in the activity's current layout visible when it runs.
 */
class ShowNextButtonRunnable implements Runnable 
{
	final ModuleActivity activity;
	ShowNextButtonRunnable(ModuleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.findViewById(R.id.button_next).setVisibility(View.VISIBLE);
	}
}
