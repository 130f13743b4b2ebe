/*
 * Posted by ProjectsLoadCallback.onFailure; it calls loadNextPage on the activity handler's
 * thread.
 */
package com.cytatix.emnetwork.activities.fluke;

class ProjectsRefreshRunnable implements Runnable {
	private final ProjectsLoadCallback owner;

	ProjectsRefreshRunnable(ProjectsLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.projectsActivity.loadNextPage();
	}
}
