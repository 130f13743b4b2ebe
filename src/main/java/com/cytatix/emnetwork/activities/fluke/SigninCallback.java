/*
 * Handles the sign-in reply. A network failure shows an alert whose button returns to the main
 * screen. A non-200 status shows a failure alert that re-enables the form. On 200 it parses the
 * token response and saves the keep-signed-in choice, plus the username and password only when
 * that choice is checked. It then publishes the job entries for the organization screen and asks
 * the activity to navigate.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.Context;
import android.widget.CheckBox;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.model.AuthTokenParser;
import com.cytatix.emnetwork.network.ApiClient;
import com.cytatix.emnetwork.network.RequestListener;
import com.cytatix.emnetwork.plist.AppPreferences;

class SigninCallback implements RequestListener {
    final SigninButtonListener owner;

    final String username;
    final String password;

    SigninCallback(SigninButtonListener owner, String username, String password) {
        this.owner = owner;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onFailure() {
        ApiClient.showLiveAlert(this.owner.context, new SigninRetryListener(this));
    }

    @Override
    public void onResponse(int status, String response) {
        // Any status other than 200, including other 2xx codes, counts as a failed sign-in.
        if (status != 200) {
            ApiClient.showAlert(this.owner.context,
                    this.owner.activity.getString(R.string.FailedToSignIn),
                    new DialogDismissListener(this));
            return;
        }

        AuthTokenParser parser = new AuthTokenParser(response.toString());

        final CheckBox checkBox = (CheckBox)this.owner.activity.findViewById(R.id.checkBox_signin);
        boolean isChecked = checkBox.isChecked();
        AppPreferences.setKeepSignedIn(this.owner.activity.getApplicationContext(), isChecked);

        final Context context = this.owner.activity.getApplicationContext();
        // When unchecked, any username and password saved by an earlier sign-in are cleared.
        if (isChecked) {
            AppPreferences.setUsername(context, this.username);
            AppPreferences.setPassword(context, this.password);
        } else {
            AppPreferences.setUsername(context, null);
            AppPreferences.setPassword(context, null);
        }

        EmNetworkApplication.setEntries(parser.getJobEntries());

        this.owner.activity.postDismissWaitDialog();
        this.owner.activity.clearClickEvent();
        // finishPending is set before the call, so if the activity is paused at this moment,
        // navigation still happens on its next onResume.
        this.owner.activity.finishPending = true;
        this.owner.activity.finishIfPending();
    }
}
