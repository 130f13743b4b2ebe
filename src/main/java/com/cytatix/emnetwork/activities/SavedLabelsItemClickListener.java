/*
 * Tap handler for the saved-labels list. In edit mode a tap toggles the row's checkbox and records
 * the new state. Otherwise it loads the tapped label's plist and opens the label editor for its
 * category, or shows dialog 5004 when loading returns null.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.repository.PlistCategoryRepository;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.IntentLauncher;

import java.util.HashMap;

class SavedLabelsItemClickListener implements AdapterView.OnItemClickListener {

    final SavedLabelsActivity activity;
    final PlistCategoryRepository labelStore;

    SavedLabelsItemClickListener(SavedLabelsActivity activity, PlistCategoryRepository labelStore)
    {
        this.activity = activity;
        this.labelStore = labelStore;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IntentLauncher intentLauncher = new IntentLauncher(activity);

        if (activity.editMode) {
            CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkBox);
            checkbox.setChecked(!checkbox.isChecked());
            // The state is kept in labelEntries under IsItemChecked, so it stays with the entry
            // and not only on the row view.
            activity.labelEntries.get(position).put("IsItemChecked", checkbox.isChecked());
        } else {

            // When isClickEvent() reports an earlier click, this tap does nothing.
            if (activity.isClickEvent()) {
                return;
            }

            // Entries without a String category are ignored. labelEntries and fileNames must share
            // indexes, since the same position picks from both.
            if (activity.labelEntries.get(position).get("category") instanceof String) {
                HashMap<String, Object> extras = labelStore.readPlistDictionary(activity.fileNames.get(position));

                if (extras == null) {
                    DialogHelper.showDialog(activity, 5004);
                } else {
                    EmNetworkApplication.setExtras(extras);
                    // Only a tap that opens the editor holds further taps until this screen resumes.
                    activity.setClickEvent();
                    intentLauncher.openLabelEditor((String) activity.labelEntries.get(position).get("category"));
                }
            }
        }
    }
}
