/*
 * Renders one preview page on demand. The page name at pageIndex is written into the shared
 * session label, the label is stored back, and its rendered bitmap is passed to the activity. The
 * session label is left holding the last rendered page's name.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.graphics.Bitmap;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.plist.LabelTypeSupport;

class FlukePreviewLoadTask implements Runnable {

    private final FlukePreviewActivity activity;
    private final int pageIndex;

    FlukePreviewLoadTask(FlukePreviewActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        // pageIndex must be a valid index into pageNames.
        String pageName = activity.pageNames.get(pageIndex);
        Label label = EmNetworkApplication.getSessionLabel();
        LabelTypeSupport.setLabelName(label, pageName);
        EmNetworkApplication.setSessionLabel(label);
        Bitmap image = label.render();
        activity.setPreviewBitmap(image);
    }
}
