/*
 * Sets up the general label screen. onCreate loads the layout plist, adds print option rows for
 * width, copies and font size, and seeds the editor from the "text" entry. It then builds the list
 * and gives Next a GeneralLabel.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.GeneralLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class GeneralLabelActivity extends TextEntryActivity
{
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
		setActionBarTitle(new ResourceHelper(this).getStringValue("GeneralLabel"));
		HashMap root = loadSettings("layouts/GeneralLabel.plist");
		addPrintOptions(root);
		Object value = root.get("text");
		// Only a String seeds the editor; otherwise the editor keeps its text.
		if (value instanceof String)
			setEditorText((String)value);
		
		setupListView(this, root);
		
		setNextClickListener(new GeneralLabel());
	}
}
