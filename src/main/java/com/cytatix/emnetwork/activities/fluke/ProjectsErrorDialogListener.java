/*
 * Runs when the project-load error alert is tapped. It dismisses the wait dialog and clears the
 * loading flag, as a successful response does.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.DialogInterface;

class ProjectsErrorDialogListener implements DialogInterface.OnClickListener {
	private final ProjectsLoadCallback owner;

	ProjectsErrorDialogListener(ProjectsLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.projectsActivity.postDismissWaitDialog();
		owner.projectsActivity.loading = false;
	}
}
