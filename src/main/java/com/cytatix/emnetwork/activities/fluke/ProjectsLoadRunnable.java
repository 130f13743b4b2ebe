/*
 * Posted by ProjectsLoadCallback after a response, so loadNextPage runs on the activity handler's
 * thread.
 */
package com.cytatix.emnetwork.activities.fluke;

class ProjectsLoadRunnable implements Runnable {
    private final ProjectsLoadCallback owner;

    ProjectsLoadRunnable(ProjectsLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.projectsActivity.loadNextPage();
    }
}
