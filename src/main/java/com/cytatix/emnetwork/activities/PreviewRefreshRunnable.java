package com.cytatix.emnetwork.activities;

/**
 * Runnable that enables the preview activity's printer button whenever it runs.
 */
class PreviewRefreshRunnable implements Runnable
{
	final PreviewActivity activity; 
	PreviewRefreshRunnable(PreviewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.enablePrinterButton();
	}
}
