/*
 * Next button handler for text entry. When no dialog is up and no click is pending, a non-blank
 * text resolves the font, saves the settings onto the label and opens the preview. Blank text
 * shows dialog 2002.
 */
package com.cytatix.emnetwork.activities;

import android.app.FragmentManager;
import android.view.View;

import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.plist.LabelTextUtils;

class TextEntryNextClickListener implements View.OnClickListener{

    final TextEntryActivity activity;
    /**
     * The same Label is reused on every tap, so each save applies onto the values left by the
     * previous one.
     */
    final Label label;

    TextEntryNextClickListener(TextEntryActivity activity, Label label)
    {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View view)
    {
        FragmentManager manager = activity.getFragmentManager();
        boolean isDialogDisplayed = (manager.findFragmentByTag("dialogName") != null);

        if(isDialogDisplayed)
        {
            return;
        }

        // A tap while an earlier click is still marked does nothing.
        if (activity.isClickEvent())
        {
            return;
        }

        String text = activity.text;

        if (!LabelTextUtils.isBlank(text))
        {
            activity.setClickEvent();
            // The font setting is resolved before saveSettings() applies the current values.
            label.resolveFontSetting();
            activity.saveSettings(label);
            new IntentLauncher(activity).openPreview();
        }
        else
        {
            DialogHelper.showDialog(activity, 2002);
        }
    }
}
