/*
 * Lists the user's projects, fetched from the service a page at a time, with a status filter
 * chosen in a picker. Fetched summaries collect in allProjects. projects, the list given to the
 * adapter, grows in slices of up to 100 through loadNextPage. pageOffset, loading and
 * lastPageReceived keep loadProjects from starting overlapping or pointless requests.
 * ProjectsLoadCallback and ProjectsScrollListener read and update these same fields. Signing out
 * wipes the stored credentials, sets the global signed-out flag and closes the screen.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.BaseActivity;
import com.cytatix.emnetwork.adapters.FlukeProjectAdapter;
import com.cytatix.emnetwork.dialogs.PickerDialogFragment;
import com.cytatix.emnetwork.model.ProjectListResponse;
import com.cytatix.emnetwork.network.ProjectsFetcher;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.IntentLauncher;
import com.cytatix.emnetwork.settings.OptionSetting;

import java.util.ArrayList;
import java.util.List;

public class ProjectsActivity extends BaseActivity implements PickerDialogFragment.PickerListener {
    /**
     * Applies the chosen status, clears both lists and the adapter, and refetches from offset 0.
     * Removing the empty view keeps the emptied list from showing the empty message before results
     * arrive.
     */
    @Override
    public void onPickerConfirmed () {
        statusFilter = (String)statusSelector.getValue();
        TextView statusText = (TextView)findViewById(R.id.fluke_project_status_text);
        statusText.setText(statusFilter);

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setEmptyView(null);

        allProjects.clear();
        projectAdapter.clear();
        projectAdapter.notifyDataSetChanged();
        // Offset 0 makes loadProjects reset lastPageReceived, so a filter change can fetch again
        // even after the last page was reached.
        pageOffset = 0;
        loadProjects(
                AppPreferences.getFlukeId(this),
                AppPreferences.getRememberToken(this));
    }

    OptionSetting statusSelector;

    IntentLauncher intentLauncher = new IntentLauncher(this);

    private FlukeProjectAdapter projectAdapter;

    List<ProjectListResponse.ProjectSummary> allProjects;
    List<ProjectListResponse.ProjectSummary> projects;

    private Boolean signingOut;

    String statusFilter;
    /**
     * Offset sent with the request. 0 means a fresh first page and is set on creation and on every
     * filter change.
     */
    int pageOffset;
    int dragStartOffset;
    /**
     * True while a fetch is outstanding, and loadProjects returns early while it is set. In this
     * class it is cleared only when starting the fetch throws.
     */
    Boolean loading;
    Boolean pendingRefresh;
    /**
     * Once true, loadProjects ignores calls with a non-zero offset.
     */
    Boolean lastPageReceived;

    /**
     * Moves the next slice of up to 100 already-fetched summaries from allProjects into the
     * adapter, without any network call. Example: 250 fetched and 200 shown gives subList(200,
     * 250), which adds 50. It returns early once everything fetched is shown.
     */
    final void loadNextPage() {
        ListView listView = (ListView)findViewById(R.id.listView);

        // The empty view is restored here after onPickerConfirmed removed it for the refetch.
        listView.setEmptyView(findViewById(R.id.emptyView));
        if(allProjects.size() == projects.size()) return;

        int currentCount = projects.size();
        int nextFetchSize = 100;

        int nextCount = currentCount + nextFetchSize;
        if(nextCount > allProjects.size()) {
            nextCount = allProjects.size();
        }

        // subList is a view backed by allProjects and stays valid only while allProjects is not
        // structurally changed.
        List<ProjectListResponse.ProjectSummary> nextPage = allProjects.subList(currentCount, nextCount);
        projectAdapter.addAll(nextPage);
        projectAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a fetch at pageOffset with results going to ProjectsLoadCallback. It is skipped when
     * a non-zero offset follows the last page, or when a fetch is already running.
     */
    void loadProjects(String userId, String token) {
        if (pageOffset == 0) {
            lastPageReceived = false;
        } else if (lastPageReceived) {
            return;
        }

        if (loading) return;
        loading = true;
        showWaitDialog();

        try {
            // Only Draft, Active and Archive narrow the request; any other status sends none
            String statusUrlParam = null;
            if (statusFilter.equals(getString(R.string.Draft))) {
                statusUrlParam = "draft";
            } else if (statusFilter.equals(getString(R.string.Active))) {
                statusUrlParam = "active";
            } else if (statusFilter.equals(getString(R.string.Archive))) {
                statusUrlParam = "archive";
            }
            new ProjectsFetcher(
                    userId, 
                    token,
                    pageOffset,
                    statusUrlParam,
                    new ProjectsLoadCallback(this, this));
        } catch (Exception e) {
            // If starting the fetch throws, the dialog is dismissed and loading is reset so later
            // loads are not blocked.
            postDismissWaitDialog();
            loading = false;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fluke_projects);

        this.setActionBarTitle(getString(R.string.SelectProject));
        this.setPrinterMenuVisible(false);
        this.setSignOutVisible(true);
        allProjects = new ArrayList<ProjectListResponse.ProjectSummary>();
        projects = new ArrayList<ProjectListResponse.ProjectSummary>();
        signingOut = false;
        loading = false;
        pendingRefresh = false;
        // The default filter is Active, and its text is shown in the status field below.
        statusFilter = getString(R.string.Active);
        pageOffset = 0;
        // The adapter gets the projects list created above, and clear() empties it before the
        // first fetch.
        projectAdapter = new FlukeProjectAdapter(this, 0, projects);
        projectAdapter.clear();
        lastPageReceived = false;

        TextView statusText = (TextView)findViewById(R.id.fluke_project_status_text);
        statusText.setText(statusFilter);

        findViewById(R.id.fluke_project_status).setOnClickListener(new ProjectStatusFilterClickListener(this, this));

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(projectAdapter);
        listView.setOnItemClickListener(new ProjectItemClickListener(this));
        listView.setOnScrollListener(new ProjectsScrollListener(this, this));

        pageOffset = 0;
        loadProjects(
                AppPreferences.getFlukeId(this),
                AppPreferences.getRememberToken(this));
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
        // Reapplies the horizontal padding from the margin resource, whose value can differ
        // between configurations.
        int paddingPixel = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        findViewById(R.id.fluke_title_project_status).setPadding(paddingPixel, 0, paddingPixel, 0);
        findViewById(R.id.fluke_project_status).setPadding(paddingPixel, 0, paddingPixel, 0);
        findViewById(R.id.fluke_title_project).setPadding(paddingPixel, 0, paddingPixel, 0);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handles every item first, and its result is returned unchanged.
        boolean result = super.onOptionsItemSelected(item);

        final int id = item.getItemId();
        if (id == R.id.menuFlukeSignOut) {
            this.signingOut = true;

            // Credentials and the token are cleared before setting the global signed-out flag that
            // FlukeOrganizationActivity checks in onStart and onPause.
            AppPreferences.setUsername(this, null);
            AppPreferences.setPassword(this, null);
            AppPreferences.setFlukeId(this, null);
            AppPreferences.setRememberToken(this, null);
            AppPreferences.setKeepSignedIn(this, false);
            EmNetworkApplication.setSignedOut(true);

            this.finish();
        }

        return result;
    }

	@Override
	protected void onPause() {
		super.onPause();

		// signingOut, set by the sign-out menu item, also finishes the screen whenever it is
		// paused.
		if (signingOut) {
            this.finish();
		}
	}

}
