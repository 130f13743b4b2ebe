/*
 * Opens the website in whatever app handles ACTION_VIEW for its address, behind the shared click
 * guard. The flag stays set after launch, so later taps are ignored until it is cleared.
 */
package com.cytatix.emnetwork.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteClickListener implements View.OnClickListener {
    final MainActivity activity;

    WebsiteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isClickEvent()) {
            return;
        }
        activity.setClickEvent();
        Uri uri = Uri.parse("https://www.vendor.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
