/*
 * Opens the project status picker. Each click builds a new OptionSetting under the key
 * "flukeProjectStatus", seeded with the current statusFilter. It offers a single tab of four
 * status labels and is stored on projectsActivity.statusSelector, replacing the previous one,
 * before the picker dialog is shown.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.app.Activity;
import android.view.View;

import com.cytatix.emnetwork.dialogs.PickerDialogFragment;
import com.cytatix.emnetwork.settings.OptionSetting;

class ProjectStatusFilterClickListener implements View.OnClickListener {
	final ProjectsActivity projectsActivity;
	private final Activity activity;

	ProjectStatusFilterClickListener(ProjectsActivity projectsActivity,
			Activity activity) {
		this.projectsActivity = projectsActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		StatusFilterTabsList statuses = new StatusFilterTabsList(this);
		projectsActivity.statusSelector = new OptionSetting(
				"flukeProjectStatus", projectsActivity.statusFilter, false,
				statuses);
		PickerDialogFragment pickerFragment = PickerDialogFragment
				.newInstance(projectsActivity.statusSelector);
		pickerFragment.show(activity.getFragmentManager(), "picker_dialog_fragment");
	}
}
