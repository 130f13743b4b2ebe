package com.cytatix.emnetwork.activities;

/**
 * Re-enables the preview's printer button on whichever thread it is posted to.
 */
class EnablePrinterButtonRunnable implements Runnable
{
	final PreviewActivity activity; 
	EnablePrinterButtonRunnable(PreviewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.enablePrinterButton();
	}
}
