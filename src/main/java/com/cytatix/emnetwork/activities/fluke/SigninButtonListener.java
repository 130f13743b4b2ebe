/*
 * Handles the sign-in button. It ignores taps while a click is in progress, shows the wait dialog
 * and sends the typed username and password as a basic credential through LoginRequest.
 * SigninCallback handles the reply and clears the click flag.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.network.LoginRequest;

class SigninButtonListener implements View.OnClickListener {
    final SigninActivity activity;
    final Activity context;

    SigninButtonListener(SigninActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isClickEvent()) return;
        this.activity.showWaitDialog();
        this.activity.setClickEvent();

        final EditText usernameField = (EditText)this.activity.findViewById(R.id.linkware_username);
        final EditText passwordField = (EditText)this.activity.findViewById(R.id.linkware_password);

        final String username = usernameField.getText().toString();
        final String password = passwordField.getText().toString();

        final String auth = username + ":" + password;
        // Encodes "username:password" using the platform default charset, the URL-safe base64
        // alphabet and no line breaks. The JSON body is built by concatenation, and base64 output
        // needs no JSON escaping.
        final String encoded = Base64.encodeToString(auth.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        final String body = "{\"type\": \"basic\",\"value\": \"" + encoded + "\"}";

        new LoginRequest(body, new SigninCallback(this, username, password));
    }
}
