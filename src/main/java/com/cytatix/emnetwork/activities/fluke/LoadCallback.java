/*
 * Listens for the setup activity's cable id request. A response is parsed into cableIdData, then
 * the list is repopulated on the handler and the wait dialog is dismissed. A failure repopulates
 * the list from the data already held and shows an alert that dismisses the wait dialog.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.app.Activity;

import com.cytatix.emnetwork.model.ProjectDetailsResponse;
import com.cytatix.emnetwork.network.ApiClient;
import com.cytatix.emnetwork.network.RequestListener;

class LoadCallback implements RequestListener {
    final FlukeCableIdSetupActivity activity;
    final Activity context;

    LoadCallback(FlukeCableIdSetupActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onFailure() {
        activity.getHandler().post(new UpdatePreviewRunnable(this));
        ApiClient.showLiveAlert(this.context, new DismissDialogListener(this));
    }

    @Override
    public void onResponse(int status, String response) {
        // cableIdData is assigned before the post, so populateCableList, which runs later on the
        // handler, sees the new data.
        activity.cableIdData = new ProjectDetailsResponse(response);
        activity.getHandler().post(new ShowPreviewRunnable(this));
        activity.postDismissWaitDialog();
    }

}
