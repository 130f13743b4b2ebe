/*
 * Configures the horizontal faceplate screen. onCreate loads the layout plist, adds print option
 * rows for width, copies and font size, then sequence rows for floor and grid location, rack,
 * floor, space, grid, rack location and port. It then builds the list and gives Next a
 * HorizontalFaceplateLabel.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.HorizontalFaceplateLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class HorizontalFaceplateActivity extends LayoutSettingActivity
{
	@Override
	protected void addSequenceItems(HashMap root)
	{
		super.addSequenceItems(root);
		// The check row is appended before the numeric location options, keeping the same order as
		// the cable flag screen.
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
		addOptionItem(root, "copies", false);	
		addOptionItem(root, "fontSize", false);	
	}
	@Override
	protected void onCreate(Bundle bundle) 
	{
		super.onCreate(bundle);
		// put the label name into the action bar. 
		setActionBarTitle(new ResourceHelper(this).getStringValue("HorizontalFaceplate"));
		HashMap root = loadSettings("layouts/HorizontalFaceplate.plist");
		
		addPrintOptions(root);
		// Sequence rows follow the print options because they are appended second.
		addSequenceItems(root);
		
		setupListView(this, root);
		
		setNextClickListener(new HorizontalFaceplateLabel());
	}
}
