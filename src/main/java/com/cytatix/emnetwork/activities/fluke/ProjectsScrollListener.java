/*
 * Drives paging of the project list from scrolling. onScroll sets pendingRefresh once the last
 * item is visible. Starting a touch drag records the offset and clears the flag. On going idle, if
 * the flag is set and the list did not move up, either the server is asked for more or the next
 * local page is shown.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.cytatix.emnetwork.plist.AppPreferences;

class ProjectsScrollListener implements OnScrollListener {
    final ProjectsActivity projectsActivity;
    private final Activity activity;

    ProjectsScrollListener(ProjectsActivity projectsActivity, Activity activity) {
        this.projectsActivity = projectsActivity;
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (totalCount > 0 && totalCount == firstVisible + visibleCount) {
            // End of list reached => reload allowed
            projectsActivity.pendingRefresh = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int firstVisible = view.getFirstVisiblePosition();
        int firstChildTop = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
        // Ranks positions by row index first and by pixels within the row second. With first row 3
        // and its top at -40, this gives 3040. The ranking holds while a row's top offset stays
        // under 1000 px.
        int scrollOffset = firstVisible * 1000 + firstChildTop * -1;
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            if (scrollOffset >= projectsActivity.dragStartOffset && projectsActivity.pendingRefresh) {
                projectsActivity.pendingRefresh = false;
                // When both lists hold the same count, the next server page starts at that count;
                // otherwise the next local page is shown on the handler.
                if (projectsActivity.allProjects.size() == projectsActivity.projects.size()) {
                    projectsActivity.pageOffset = projectsActivity.allProjects.size();
                    String id = AppPreferences.getFlukeId(activity);
                    String token = AppPreferences.getRememberToken(activity);
                    projectsActivity.loadProjects(id, token);
                } else {
                    projectsActivity.getHandler().post(new ProjectsScrollRunnable(this));
                }
            }
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            projectsActivity.dragStartOffset = scrollOffset;
            projectsActivity.pendingRefresh = false;
            break;
        }
    }
}
