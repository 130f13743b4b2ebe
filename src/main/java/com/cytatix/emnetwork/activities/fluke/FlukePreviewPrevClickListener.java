/*
 * Handles the previous-page arrow. It clears the photo attacher and moves currentPage back one,
 * stopping at 0. It then refreshes the arrows and the delayed page label for the new page.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.view.View;

class FlukePreviewPrevClickListener implements View.OnClickListener {

    private final FlukePreviewActivity activity;

    FlukePreviewPrevClickListener(FlukePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.photoAttacher.cleanup();
        activity.currentPage = activity.currentPage == 0 ? 0 : activity.currentPage - 1;
        activity.updateArrowState(false);
        activity.updatePageLabelDelayed(activity.currentPage);
    }
}
