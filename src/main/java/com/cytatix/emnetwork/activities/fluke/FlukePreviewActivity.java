/*
 * Previews labels one page per name in the session name list, and prints from a dedicated print
 * button. currentPage and pageCount drive the "n/count" title and which arrows are enabled. The
 * arrow listeners and FlukePreviewLoadTask, which is posted to the handler, move between pages.
 * The print button's enabled state comes from the selected device on first creation, and from the
 * saved instance state after that. warnIfTruncated renders the widest name to check whether it
 * fits.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.PreviewActivity;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.LabelTypeSupport;
import com.cytatix.emnetwork.plist.Logger;

import java.util.List;

public class FlukePreviewActivity extends PreviewActivity {
    List<String> pageNames;

    /**
     * Zero-based index into pageNames. The title shows it plus one.
     */
    int currentPage;
    /**
     * Fixed in onCreate from pageNames.size().
     */
    int pageCount;

    private void setupArrowListeners() {
        updateArrowState(false);
        findViewById(R.id.left_arrow).setOnClickListener(new FlukePreviewPrevClickListener(this));
        findViewById(R.id.right_arrow).setOnClickListener(new FlukePreviewNextClickListener(this));
    }

    /**
     * Refreshes the title and both arrows. When busy, both arrows are disabled whatever the
     * position. Otherwise left is disabled on the first page and right on the last. Example: 3
     * pages at index 2 gives the title "3/3", left enabled and right disabled.
     */
    void updateArrowState(boolean busy) {
        setActionBarText((currentPage + 1) + "/" + pageCount);
        if(busy) {
            findViewById(R.id.left_arrow).setEnabled(false);
            findViewById(R.id.right_arrow).setEnabled(false);
        } else {
            if (currentPage == 0) {
                findViewById(R.id.left_arrow).setEnabled(false);
            } else {
                findViewById(R.id.left_arrow).setEnabled(true);
            }
            if (currentPage + 1 == pageCount) {
                findViewById(R.id.right_arrow).setEnabled(false);
            } else {
                findViewById(R.id.right_arrow).setEnabled(true);
            }
        }
    }

    /**
     * Posting defers the page load to the handler's queue instead of running it inside the caller.
     */
    void updatePageLabelDelayed(int page) {
        getHandler().post(new FlukePreviewLoadTask(this, page));
    }

    private void setupPrintButton(Boolean isOversized, Bundle savedInstanceState, Label label) {
        ImageButton printerButton = (ImageButton) findViewById(R.id.printerImageButton_linkware);
        View parent = (View) printerButton.getParent();
        LabelSpec printer = DeviceManager.getInstance().getSelectedDevice();

        // On first creation the button is enabled only if a device is selected and its
        // getDeviceError() is 0. After recreation the saved is_button_enable flag decides, and the
        // device is not checked again.
        if (((savedInstanceState == null) && (printer != null) && (printer.getDeviceError() == 0)) ||
            ((savedInstanceState != null) && savedInstanceState.getBoolean("is_button_enable"))) {
            findViewById(R.id.printerImageButton_linkware).setEnabled(true);
            printerButton.setOnClickListener(new FlukePreviewSubmitListener(this, label));
            // The touch delegate runnable is posted to the parent's message queue, so it runs
            // later rather than during this call.
            parent.post(new FlukeTouchDelegateRunnable(this, printerButton, parent));
        } else {
            findViewById(R.id.printerImageButton_linkware).setEnabled(false);
        }
    }

    /**
     * Measures every name and keeps the strictly widest, so on a tie the first one stays. Example:
     * widths 40, 55, 55 keep the second name. The label is rendered with that name only, and
     * dialog 2005 is shown with finish if the result is truncated.
     */
    @Override
    protected void warnIfTruncated() {
        final Label label = EmNetworkApplication.getSessionLabel();
        int bestWidth = 0;
        String bestText = "";
        for (String candidate : EmNetworkApplication.getNames()) {
            int nextWidth = label.measureTextWidth(candidate);
            if (nextWidth > bestWidth) {
                bestWidth = nextWidth;
                bestText = candidate;
            }
        }
        // The session label keeps this name after the check.
        LabelTypeSupport.setLabelName(label, bestText);
        label.render();

        if(label.isTruncated()) {
            DialogHelper.showDialogWithFinish(this, 2005);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        pageNames = EmNetworkApplication.getNames();
        currentPage = 0;
        pageCount = pageNames.size();

        this.setOptionsMenuEnabled(true);
        this.setPrinterMenuVisible(false);
        this.setActionBarTextVisible(true);
        setActionBarText((currentPage + 1) + "/" + pageCount);

        findViewById(R.id.menu).setVisibility(View.GONE);
        findViewById(R.id.menu_linkware).setVisibility(View.VISIBLE);

        final Label label = EmNetworkApplication.getSessionLabel();
        // Without a session label, the print button and arrows are never wired and stay at their
        // layout defaults.
        if(label == null) return;

        setupPrintButton(label.isOversized(), savedInstanceState, label);
        setupArrowListeners();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saving the enabled state lets setupPrintButton restore it after recreation without
		// querying the device.
		final boolean isEnabled = findViewById(R.id.printerImageButton_linkware).isEnabled();
		savedInstanceState.putBoolean("is_button_enable", isEnabled);
	}

	@Override
	public void onPrintDone() {
        postDismissWaitDialog();
        // Only logs here. The page position is not changed by a finished print.
        Logger.logDebug("onPrintDone " + currentPage + "/" + pageCount);
	}
}
