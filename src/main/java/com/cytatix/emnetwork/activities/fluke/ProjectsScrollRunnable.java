/*
 * Posted by ProjectsScrollListener, so loadNextPage runs on the activity handler's thread.
 */
package com.cytatix.emnetwork.activities.fluke;

class ProjectsScrollRunnable implements Runnable {
    private final ProjectsScrollListener owner;

    ProjectsScrollRunnable(ProjectsScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.projectsActivity.loadNextPage();
    }
}
