/*
 * Handles the Next button of a label entry screen. It first checks whether every setting named
 * from "text" is blank, then resolves fonts, saves the settings into the pending label and renders
 * it. Outside compact mode it re-validates each text line into its checkbox, then either saves and
 * opens the preview or shows dialog 2002 when all text is blank. Compact mode shows dialog 2010
 * instead.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.plist.LabelTextUtils;
import com.cytatix.emnetwork.settings.CheckboxSetting;
import com.cytatix.emnetwork.settings.SettingItem;

class NextButtonClickListener implements View.OnClickListener
{
	final ModuleActivity activity;
	final Label pending;
	NextButtonClickListener(ModuleActivity activity, Label pending)
	{
		this.activity = activity;
		this.pending = pending;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Taps are dropped while a dialog tagged dialogName is on screen or the click guard is
		// set.
		if (activity.getFragmentManager().findFragmentByTag("dialogName") != null)
			return;
		if (activity.isClickEvent())
			return;
		
		// Stays true only if each "text" setting is null or blank; the first non-blank value ends
		// the scan.
		boolean allTextBlank = true;
		for (SettingItem setting : activity.settingItems)
		{
			if (setting.getName().indexOf("text") == 0) {
				String text = (String)setting.getValue();
				if (text != null && !LabelTextUtils.isBlank(text)) {
					allTextBlank = false;
					break;
				}
			}
		}
		// Fonts are resolved and settings saved into the label before render is called on it.
		pending.resolveFontSetting();
		activity.saveSettings(pending);
		pending.render();
		// The text validation, saving and preview all happen only outside compact mode.
		if (!pending.isCompactMode())
		{
			for (SettingItem setting : activity.settingItems)
			{
				String name = setting.getName();
				if (name.indexOf("text") != 0)
					continue;
				// Names must read "text N". A missing or non-numeric second word throws, and each
				// such setting must be an CheckboxSetting.
				String[] array = name.split(" ");
				int line = Integer.parseInt(array[1]);
				String text = (String)setting.getValue();
				CheckboxSetting cs = (CheckboxSetting)setting;
				cs.setChecked(activity.validateText(line, text));
			}
			// At least one non-blank text line is required; for example, two blank lines skip the
			// preview and show dialog 2002.
			if (!allTextBlank)
			{
				activity.saveAll();
				new IntentLauncher(activity).openPreview();
				return;
			}
			DialogHelper.showDialog(activity, 2002);
		}
		else
		{
			DialogHelper.showDialog(activity, 2010);
		}
	}
}
