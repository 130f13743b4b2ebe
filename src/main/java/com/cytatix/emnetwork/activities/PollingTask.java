package com.cytatix.emnetwork.activities;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Timer task that posts an OpenStateRunnable to the handler on each tick, so the keyboard check
 * runs on the handler's thread rather than the timer thread.
 */
class PollingTask extends TimerTask 
{
	final ModuleActivity activity;
	final Handler handler;
	PollingTask(ModuleActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}
	@Override
	public void run() 
	{
		handler.post(new OpenStateRunnable(this));
	}
}
