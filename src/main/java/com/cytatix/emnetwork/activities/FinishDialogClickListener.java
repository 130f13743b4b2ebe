/*
 * Dialog button listener that finishes the held activity for any button, since onClick ignores
 * both the dialog and the button index.
 */
package com.cytatix.emnetwork.activities;

import android.content.DialogInterface;

class FinishDialogClickListener implements DialogInterface.OnClickListener 
{
	final ModuleActivity activity;
	FinishDialogClickListener(ModuleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.finish();
	}
}
