/*
 * Handles the next-page arrow. It clears the photo attacher and advances currentPage, stopping at
 * the last page. With pageCount 3, page 2 stays 2. It then refreshes the arrows and the delayed
 * page label.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.view.View;

class FlukePreviewNextClickListener implements View.OnClickListener {

    private final FlukePreviewActivity activity;

    FlukePreviewNextClickListener(FlukePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.photoAttacher.cleanup();
        activity.currentPage = activity.currentPage == activity.pageCount - 1 ? activity.currentPage : activity.currentPage + 1;
        activity.updateArrowState(false);
        activity.updatePageLabelDelayed(activity.currentPage);
    }
}
