/*
 * Handles the license dialog's buttons. Positive records the license agreement in preferences
 * unless it is already recorded, and negative finishes the main activity. Any other button, such
 * as neutral, does nothing.
 */
package com.cytatix.emnetwork.activities;

import android.content.Context;
import android.content.DialogInterface;

import com.cytatix.emnetwork.plist.AppPreferences;

class PermissionDialogClickListener implements DialogInterface.OnClickListener 
{

	final MainActivity activity;
	final Context context;
	
	PermissionDialogClickListener(MainActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:
			if (AppPreferences.isLicenseAgreed(context))
				return;
			AppPreferences.setLicenseAgreed(context);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.finish();
			break;
		}
	}
}
