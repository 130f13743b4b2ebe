/*
 * Builds the user-defined label screen for this label type. The layout plist is loaded and its
 * "text" entry is put into the editor. Print option rows are added and listed, and Next is given a
 * CwUserDefinedLabel to fill.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.CwUserDefinedLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class CWUserDefinedActivity extends TextEntryActivity
{
	@Override
	protected void addPrintOptions(HashMap root)
	{
		super.addPrintOptions(root);
		addLabelWidthItem();
		addOptionItem(root, "tapeLength", false);
		addOptionItem(root, "copies", false);
		addOptionItem(root, "fontSize", false);	
	}
	@Override
	protected void onCreate(Bundle bundle) 
	{
		super.onCreate(bundle);
		// put the label name into the action bar. 
		setActionBarTitle(new ResourceHelper(this).getStringValue("CWUserDefined"));
		HashMap root = loadSettings("layouts/CWUserDefined.plist");
		Object value = root.get("text");
		// The cast runs only for a String entry, so a plist without "text" leaves the editor as it
		// was.
		if (value instanceof String)
			setEditorText((String)value);
		
		addPrintOptions(root);
		
		// The option rows are added just above, so the list is set up once they exist.
		setupListView(this, root);
	
		setNextClickListener(new CwUserDefinedLabel());
	}

}
