/*
 * Receives the login result for SignInClickListener. A network failure or a non-200 status shows
 * an alert whose button dismisses the wait dialog and clears the click flag. Status 200 stores the
 * job entries parsed from the token response and opens the organization screen.
 */
package com.cytatix.emnetwork.activities;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.model.AuthTokenParser;
import com.cytatix.emnetwork.network.ApiClient;
import com.cytatix.emnetwork.network.RequestListener;

class SignInCallback implements RequestListener {
    final SignInClickListener signInListener;

    SignInCallback(SignInClickListener signInListener) {
        this.signInListener = signInListener;
    }

    @Override
    public void onFailure() {
        ApiClient.showLiveAlert(signInListener.activity,
                new SignInRetryDialogListener(this));
    }

    @Override
    public void onResponse(int statusCode, String response) {
        if (statusCode != 200) {
            ApiClient.showAlert(signInListener.activity, response,
                    new SignInErrorDialogListener(this));
        } else {
            AuthTokenParser authTokenParser = new AuthTokenParser(
                    response.toString());
            EmNetworkApplication.setEntries(authTokenParser.getJobEntries());
            // On success the click flag stays set, and the wait dialog is dismissed through the
            // handler before navigation.
            signInListener.mainActivity.postDismissWaitDialog();
            signInListener.mainActivity.intentLauncher.openOrganization();
        }

    }
}
