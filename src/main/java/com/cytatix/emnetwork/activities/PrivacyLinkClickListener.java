/*
 * Opens the privacy statement address from string resources with an ACTION_VIEW intent, leaving
 * the choice of app to the system. No click guard is applied, so each tap starts it again.
 */
package com.cytatix.emnetwork.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cytatix.emnetwork.R;

class PrivacyLinkClickListener implements View.OnClickListener {
    final InformationActivity activity;

    PrivacyLinkClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri
                .parse(activity.getString(R.string.PrivacyStatementURL));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
