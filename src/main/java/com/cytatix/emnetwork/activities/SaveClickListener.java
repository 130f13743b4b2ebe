/*
 * Save button click handler that delegates to PreviewActivity.saveLabel.
 */
package com.cytatix.emnetwork.activities;

import android.view.View;

class SaveClickListener
        implements View.OnClickListener {

    final PreviewActivity activity;

    SaveClickListener(PreviewActivity activity) {

        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.saveLabel();
    }
}
