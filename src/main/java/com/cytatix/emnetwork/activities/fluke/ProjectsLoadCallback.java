/*
 * Receives the result of one project-list request. A response is parsed and appended to
 * allProjects, a ProjectsLoadRunnable is posted to the activity handler, and then the wait dialog
 * and the loading flag are cleared at once. A failure posts a ProjectsRefreshRunnable and shows an
 * alert. In that case loading stays set until the alert's button is tapped.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.app.Activity;

import com.cytatix.emnetwork.model.ProjectListResponse;
import com.cytatix.emnetwork.model.ProjectListResponse.ProjectSummary;
import com.cytatix.emnetwork.network.ApiClient;
import com.cytatix.emnetwork.network.RequestListener;

import java.util.List;

class ProjectsLoadCallback implements RequestListener {

	final ProjectsActivity projectsActivity;
	private final Activity activity;

	ProjectsLoadCallback(ProjectsActivity projectsActivity, Activity activity) {
		this.projectsActivity = projectsActivity;
		this.activity = activity;
	}

	@Override
    public void onFailure() {
	    projectsActivity.getHandler().post(new ProjectsRefreshRunnable(this));
	    ApiClient.showLiveAlert(activity, new ProjectsErrorDialogListener(this));
    }

    @Override
	public void onResponse(int status, String line) {
		ProjectListResponse response = new ProjectListResponse(line);
		// The status argument is not read; the whole body is parsed as the project list.
		List<ProjectSummary> projects = response.filterByStatus(null);
		// This callback sets lastPageReceived only for pages with fewer than 100 items, and never
		// clears it.
		if (projects.size() < 100) {
			projectsActivity.lastPageReceived = true;
		}
		projectsActivity.allProjects.addAll(projects);
		projectsActivity.getHandler().post(new ProjectsLoadRunnable(this));
		projectsActivity.postDismissWaitDialog();
		projectsActivity.loading = false;
	}
}
