/*
 * Sets up the user-defined faceplate label screen. onCreate loads the layout plist, adds the print
 * option rows and puts the plist's "text" string into the editor. It then builds the list and
 * gives Next an FpUserDefinedLabel.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.FpUserDefinedLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class FPUserDefinedActivity extends TextEntryActivity
{
	@Override
	protected void addPrintOptions(HashMap root)
	{
		super.addPrintOptions(root);
		addLabelWidthItem();
		
		// This screen offers no tape length option, only width, copies and font size.
		addOptionItem(root, "copies", false);	
		addOptionItem(root, "fontSize", false);	
	}
	@Override
	protected void onCreate(Bundle bundle) 
	{
		super.onCreate(bundle);
		// put the label name into the action bar. 
		setActionBarTitle(new ResourceHelper(this).getStringValue("FPUserDefined"));
		HashMap root = loadSettings("layouts/FPUserDefined.plist");
		
		addPrintOptions(root);
		
		Object value = root.get("text");
		// A non-String or absent "text" entry leaves the editor unchanged.
		if (value instanceof String)
			setEditorText((String)value);
		
		setupListView(this, root);
		
		setNextClickListener(new FpUserDefinedLabel());
	}
}
