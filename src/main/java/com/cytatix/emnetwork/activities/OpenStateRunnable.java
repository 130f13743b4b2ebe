package com.cytatix.emnetwork.activities;

import android.widget.TextView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.plist.Logger;

class OpenStateRunnable implements Runnable
{
	final PollingTask task;
	OpenStateRunnable(PollingTask task)
	{
		this.task = task;
	}
	@Override
	public void run() 
	{
		// Cancelling stops later ticks, and this run ends here too.
		if (!task.activity.isAlive)
		{
			task.cancel();
			return;
		}
		
		boolean isOpen = ModuleActivity.inputMethodChecker.isInputMethodRunning();
		TextView view = (TextView)EmNetworkApplication.getCurrentView();
		// Returns when isOpen already matches keyboardOpen. When closed with a current view present,
		// it never returns, so the toggle is reapplied on every tick.
		if ((isOpen || view == null) && isOpen == task.activity.keyboardOpen)
			return;
		
		// open state changed
		Logger.logDebug("isOpen:" + isOpen);
		task.activity.keyboardOpen = isOpen;
		task.activity.handleKeyboardToggle(task.activity.keyboardOpen);
	}
}
