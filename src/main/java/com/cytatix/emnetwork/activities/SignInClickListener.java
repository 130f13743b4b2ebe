/*
 * Starts sign-in from the main screen. Without keep-signed-in or without stored credentials it
 * opens the sign-in form; otherwise it shows the wait dialog and sends a login request whose
 * result SignInCallback handles.
 */
package com.cytatix.emnetwork.activities;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.network.LoginRequest;
import com.cytatix.emnetwork.plist.AppPreferences;

class SignInClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Activity activity;

    SignInClickListener(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mainActivity.isClickEvent()) {
            return;
        }
        mainActivity.setClickEvent();
        Context context = EmNetworkApplication.getAppContext();
        Boolean keepSignedIn = AppPreferences.isKeepSignedIn(context);
        String username = AppPreferences.getUsername(context);
        String password = AppPreferences.getPassword(context);

        // A stored username and password are reused only when keep-signed-in is also true.
        if (!keepSignedIn || username == null || password == null) {
            mainActivity.intentLauncher.openSignIn();
        } else {
            mainActivity.showWaitDialog();
            // The credentials are joined as username:password, encoded as URL-safe Base64 without
            // line breaks, and placed as the value of a JSON body of type basic.
            String basicString = username + ":" + password;
            String credentialString = Base64.encodeToString(
                    basicString.getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            String jsonString = "{\"type\": \"basic\",\"value\": \""
                    + credentialString
                    + "\"}";
            new LoginRequest(jsonString, new SignInCallback(this));
        }
    }
}
