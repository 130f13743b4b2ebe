/*
 * Configures the horizontal cable flag screen. onCreate loads the layout plist, adds print option
 * rows and then sequence rows, builds the list and gives Next a HorizontalCableFlagLabel. Each
 * adder calls the base class first and then appends rows keyed by names in the loaded map.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.HorizontalCableFlagLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class HorizontalCableFlagActivity extends LayoutSettingActivity
{
	@Override
	protected void addSequenceItems(HashMap root)
	{
		super.addSequenceItems(root);
		// A check row for floor and grid location comes before the numbered location options.
		addCheckItem(root, "floorAndGridLocation");
		addOptionItem(root, "rackNumber", false);
		addOptionItem(root, "floorNumber", false);
		addOptionItem(root, "spaceNumber", false);
		addOptionItem(root, "gridLocation", false);
		addOptionItem(root, "rackLocation", false);
		addOptionItem(root, "portNumber", false);
	}
	@Override
	protected void addPrintOptions(HashMap root)
	{
		super.addPrintOptions(root);
		addLabelWidthItem();
		// Cable diameter is the one print option here beyond width, copies and font size.
		addOptionItem(root, "cableDiameter", false);
		addOptionItem(root, "copies", false);	
		addOptionItem(root, "fontSize", false);	
	}
	@Override
	protected void onCreate(Bundle bundle) 
	{
		super.onCreate(bundle);
		// put the label name into the action bar. 
		setActionBarTitle(new ResourceHelper(this).getStringValue("HorizontalCableFlag"));
		HashMap root = loadSettings("layouts/HorizontalCableFlag.plist");
		
		// Print options are added before sequence items, so their rows are appended first.
		addPrintOptions(root);
		addSequenceItems(root);
		
		setupListView(this, root);
		
		setNextClickListener(new HorizontalCableFlagLabel());
	}
}
