/*
 * Toggles the setup list between all selected and none. The button's current label decides the
 * direction. The label then flips between SelectAll and Release and is refitted. Every
 * ToggleSetting model and every visible on-screen checkbox is set to match. The activity's click
 * flag blocks reentry for the duration of the handler.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.settings.SettingItem;
import com.cytatix.emnetwork.settings.ToggleSetting;

class SelectAllClickListener implements View.OnClickListener {
    final FlukeCableIdSetupActivity activity;

    SelectAllClickListener(FlukeCableIdSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isClickEvent()) return;
        this.activity.setClickEvent();

        final Button selectAllButton = (Button)this.activity.findViewById(R.id.button_linkware_select);

        // If the label reads SelectAll, everything is selected, and any other label deselects.
        // Example: a SelectAll label gives isSelected true and changes the label to Release.
        final Boolean isSelected = selectAllButton.getText().equals(this.activity.getString(R.string.SelectAll));
        if (isSelected) {
            selectAllButton.setText(this.activity.getString(R.string.Release));
        } else {
            selectAllButton.setText(this.activity.getString(R.string.SelectAll));
        }

        final float textSize = this.activity.getResources().getDimensionPixelSize(R.dimen.setting_button_text_size);
        this.activity.fitButtonText(selectAllButton, textSize);

        // The models are updated for every item, including rows that are not on screen.
        for (final SettingItem settingItem : this.activity.settingItems) {
            if (settingItem instanceof ToggleSetting) {
                ((ToggleSetting) settingItem).setSelected(isSelected);
            }
        }
        final ListView listView = (ListView) this.activity.findViewById(R.id.listView);
        // getChildCount counts only the rows currently laid out, so visible checkboxes are set
        // directly in addition to the models.
        for (int i = 0; i < listView.getChildCount(); i++) {
            final View itemView = listView.getChildAt(i);
            final CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
            if(checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setChecked(isSelected);
            }
        }

        this.activity.clearClickEvent();
    }
}
