package com.cytatix.emnetwork.activities.fluke;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.LabelCategory;

import java.util.List;

class ProjectItemClickListener implements OnItemClickListener {

    private final ProjectsActivity projectsActivity;

    ProjectItemClickListener(ProjectsActivity activity) {
        this.projectsActivity = activity;
    }

    /**
     * position indexes allProjects, so the list must show allProjects in the same order.
     * getLinkWareCategories must be non-empty, since its first category is opened.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmNetworkApplication.setSelectedProject(projectsActivity.allProjects.get(position));
        List<LabelCategory> categories = EmNetworkApplication.getLinkWareCategories();
        projectsActivity.intentLauncher.openCategories(projectsActivity.getString(R.string.CreateLabel), categories.get(0));
    }
}
