package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.printer.PrinterStatusMonitor;

/**
 * On a printer status update, stops the preview activity's status poller first and then prints the
 * reported label spec through the activity.
 */
class PreviewCallback implements PrinterStatusMonitor.StatusListener
{
	final PreviewActivity activity;
	PreviewCallback(PreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onStatusUpdated(LabelSpec labelSpec) 
	{
		activity.statusPoller.stopMonitoring();
		activity.printWithPrinter(labelSpec);
	}
}
