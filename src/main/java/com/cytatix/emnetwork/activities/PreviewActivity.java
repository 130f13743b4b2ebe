/*
 * Shows the session label as a zoomable bitmap with its width, length and copy count, plus buttons
 * to save or print it. onCreate renders the label, displays it through a PhotoViewAttacher scaled
 * from printer dpi to screen dpi, fills the details and wires both buttons. Saving writes the
 * label's properties as a plist file named by a timestamp with a .dc1 suffix, allowing at most 100
 * such files. Printing starts status monitoring and shows a wait dialog; printWithPrinter checks
 * the device and tape before handing the label to the printer service, and onPrintDone or
 * onPrintError dismiss the dialog. The zoom level in scale is captured on pause and configuration
 * change and reapplied on resume and after each layout.
 */
package com.cytatix.emnetwork.activities;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.printer.PrinterStatusMonitor;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.label.ModuleLabel;
import com.cytatix.emnetwork.label.PortLabel;
import com.cytatix.emnetwork.label.Property;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.PlistWriter;
import com.cytatix.emnetwork.plist.SupportedModels;
import com.cytatix.emnetwork.services.PrinterService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewActivity
        extends BaseActivity
        implements View.OnLayoutChangeListener {
    /**
     * Stays null until showBitmap runs, which is why the lifecycle methods check it before
     * touching the zoom.
     */
    public PhotoViewAttacher photoAttacher = null;
    /**
     * Current zoom level. It starts at 1, is set from the dpi ratio in showBitmap, and is then
     * refreshed from the attacher whenever the activity pauses or its configuration changes.
     */
    private Float scale = 1f;

    /**
     * Monitoring is started only by refreshPrinterStatus, against the selected device, and reports
     * to statusListener.
     */
    PrinterStatusMonitor statusPoller = new PrinterStatusMonitor(this);

    private PrinterStatusMonitor.StatusListener statusListener = new PreviewCallback(this);

    /**
     * Generate date and time in a simple format
     *
     * @return The date and time in the form yyyyMMddHHmmss.
     */
    public static String formatTimestamp() {
        // A fixed-width pattern of 14 digits, so sorting these strings alphabetically also sorts
        // them in time order; SavedLabelsActivity relies on this when it lists newest first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        return formatter.format(new Date(now));
    }

    final void disablePrinterButton() {
        ImageButton printer = (ImageButton) findViewById(R.id.printerImageButton);
        printer.setEnabled(false);
    }

    /**
     * Clears both the drawable and the bitmap so the view holds no image once the activity is
     * destroyed.
     */
    private void clearPhoto() {

        ImageView photoView = (ImageView) findViewById(R.id.photoView);

        if (photoView != null) {
            photoView.setImageDrawable(null);
            photoView.setImageBitmap(null);
        }
    }


    final void saveLabel() {

        HashMap<String, Object> saveData;
        String saveDate;
        boolean saveResult;
        int errorCode;

        // Re-saving a label that was opened or already saved replaces its file instead of adding a
        // copy, and the freed slot counts toward the limit below.
        if (EmNetworkApplication.getSelectedId() != null) {
            deleteFile(EmNetworkApplication.getSelectedId());
        }

        // Starts from all private files and subtracts each one the regex does not find, leaving
        // the number of saved labels.
        int savedCount = fileList().length;

        for (String file : fileList()) {

            if (!(Pattern.compile(".dc1").matcher(file).find())) {
                savedCount--;
            }

        }

        // With 99 saved labels the save goes ahead; at 100 the 5002 dialog is shown and nothing is
        // written.
        if (savedCount < 100) {

            Label label = EmNetworkApplication.getSessionLabel();

            saveData = new HashMap<>();
            saveDate = formatTimestamp();

            String fileName = saveDate + ".dc1";

            for (Property p : label.toProperties()) {
                saveData.put(p.getName(), p.asString());
            }

            // The copy count is not stored with a saved label; category, text and app version are
            // added alongside the label's own properties.
            saveData.remove("copies");
            saveData.put("category", label.getTypeName());
            saveData.put("labelString", label.getText());
            saveData.put("version", AppUtils.getAppVersionName(this));

            saveResult = PlistWriter.writePlistToFile(this, fileName, saveData);

            if (saveResult) {

                DialogHelper.showDialog(PreviewActivity.this, 1002);

                Logger.logDebugWithTag("SavedLabel:", saveData.toString());

                // Recording the new file as selected means a second save in the same session
                // deletes this file first, so it is replaced instead of duplicated.
                EmNetworkApplication.setSelectedId(fileName);

            } else {
                errorCode = 5001;
                DialogHelper.showDialog(PreviewActivity.this, errorCode);
            }

        } else {
            errorCode = 5002;
            DialogHelper.showDialog(PreviewActivity.this, errorCode);
        }

    }

    private void setupSaveButton() {

        ImageButton saveButton = (ImageButton) findViewById(R.id.saveImageButton);
        View parent = (View) saveButton.getParent();

        saveButton.setEnabled(true);
        saveButton.setOnClickListener(new SaveClickListener(this));

        // Posted to the parent so it runs after layout, when the button's hit rectangle has its
        // final bounds.
        parent.post(new SaveButtonTouchExpander(this, saveButton, parent));
    }

    private void showLabelDetails(Label label) {

        List<Property> properties = label.toProperties();

        TextView widthText = (TextView) findViewById(R.id.widthTextView);
        TextView lengthText = (TextView) findViewById(R.id.lengthTextView);
        TextView copyText = (TextView) findViewById(R.id.copyTextView);

        // Of the label's properties, only labelWidth and copies are shown; the others are skipped.
        for (Property p : properties) {

            switch (p.getName()) {

                case "labelWidth":
                    widthText.setText(p.asString());
                    break;

                case "copies":
                    copyText.setText(p.asString());
                    break;
            }
        }

        // The length view is filled from the label's getFormattedWidth rather than from a
        // property.
        lengthText.setText(label.getFormattedWidth());

        // Only port labels show a port width; for other label types onCreate hides these views.
        if (label instanceof PortLabel) {

            TextView portWidthText = (TextView) findViewById(R.id.portTextView);

            portWidthText.setText(((PortLabel) label).getPortWidthText());

        }
    }

    private void setupPrinterButton(Boolean oversized, Bundle savedInstanceState, Label label) {

        ImageButton printerButton = (ImageButton) findViewById(R.id.printerImageButton);
        View parent = (View) printerButton.getParent();


        LabelSpec selectDevice = DeviceManager.getInstance().getSelectedDevice();
        // Since && binds tighter than ||, on a fresh start the button is enabled only when a
        // device is selected and reports error 0. After recreation the saved is_button_enable flag
        // decides. In the disabled case no click listener is attached.
        if (savedInstanceState == null && selectDevice != null && selectDevice.getDeviceError() == 0 ||
                savedInstanceState != null && savedInstanceState.getBoolean("is_button_enable")) {

            enablePrinterButton();
            printerButton.setOnClickListener(new PrinterClickListener(this, label));

            parent.post(new PrinterButtonTouchExpander(this, printerButton, parent));

        } else {
            disablePrinterButton();
        }

    }

    private void showBitmap(Bitmap image) {

        ImageView photoView = (ImageView) findViewById(R.id.photoView);
        photoView.setImageBitmap(image);
        // The layout listener reapplies the stored scale after each layout pass; see
        // onLayoutChange.
        photoView.addOnLayoutChangeListener(this);

        // A hardware-accelerated view draws through a GL texture no wider than
        // GL_MAX_TEXTURE_SIZE, so a wider bitmap falls back to software rendering. Only the width
        // is compared.
        if (photoView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {

            int[] maxTextureSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

            if (image.getWidth() > maxTextureSize[0]) {
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // The model key defaults to the default device's code and is replaced by the selected
        // device's display text when a device is selected.
        String model = DeviceManager.getInstance().getDefaultDevice().getCode();

        if (DeviceManager.getInstance().getSelectedDevice() != null) {
            model = DeviceManager.getInstance().getSelectedDevice().getDisplayText();
        }

        int dpi = SupportedModels.ModelRegistry.modelSpecs.get(model).dpi;
        float ydpi = getResources().getDisplayMetrics().ydpi;

        // Screen pixels per printer dot, rounded up to two decimals. For example, ydpi 320 with a
        // 180 dpi model gives 1.7777…, ceil(177.77…) is 178, so scale is 1.78 and zoom may range
        // from 0.445 to 7.12.
        scale = ydpi / (float) dpi;
        scale = (float) Math.ceil(scale * 100) / 100;

        float mMinZoomScale = scale / 4;
        float mMaxZoomScale = scale * 4;

        photoAttacher = new PhotoViewAttacher(photoView);

        photoAttacher.setScaleType(ImageView.ScaleType.CENTER);
        photoAttacher.setScaleLevels(mMinZoomScale, scale, mMaxZoomScale);
        photoAttacher.setScale(scale, false);
        // Zoom animations last 32 ms.
        photoAttacher.setZoomTransitionDuration(32);
    }

    protected void warnIfTruncated() {

        Label truncLabel = EmNetworkApplication.getSessionLabel();


        // Module labels get message 2009 and all other label types get 2005; the dialog is shown
        // through showDialogWithFinish.
        if (truncLabel.isTruncated()) {

            int messageId;

            if (truncLabel instanceof ModuleLabel) {
                messageId = 2009;
            } else {
                messageId = 2005;
            }

            DialogHelper.showDialogWithFinish(this, messageId);

        }
    }

    protected void enablePrinterButton() {

        ImageButton printerButton = (ImageButton) findViewById(R.id.printerImageButton);

        printerButton.setEnabled(true);
    }

    public void refreshPrinterStatus() {

        LabelSpec selected = DeviceManager.getInstance().getSelectedDevice();

        // With no selected device nothing is monitored and nothing is logged.
        if (selected != null) {
            statusPoller.startMonitoring(selected, statusListener);
            Logger.logDebug("updatePrinterStatus");
        }
    }

    @Override
    public void onPrintError(int errorStatus, int deviceStatus) {

        Logger.logDebugWithTag("onPrintError", "errorStatus:" + errorStatus + " deviceStatus:" + deviceStatus);

        // A non-zero device status takes precedence and is shown as is. Otherwise the error status
        // is first mapped through AppUtils.mapDeviceErrorCode, and a mapped value of 1000 shows no
        // dialog.
        if (deviceStatus != 0) {
            DialogHelper.showDialog(this, deviceStatus);
        } else if (errorStatus != 0) {
            // mapping to error code
            errorStatus = AppUtils.mapDeviceErrorCode(errorStatus);

            if (errorStatus != 1000) {
                DialogHelper.showDialog(this, errorStatus);
            }
        }

        // The wait dialog is dismissed on every error path, including when no message was shown.
        postDismissWaitDialog();

        Logger.logDebug("onPrintError");
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        // Each call builds a new attacher and recomputes scale from the current model's dpi.
        showBitmap(bitmap);
    }

    @Override
    public void switchPrinter(LabelSpec device) {

        // Status updates stop before the device is registered. The refresh or preview runnable is
        // then posted to the handler instead of running inline, chosen by whether the printer
        // status code is 0.
        stopPrinterStatusUpdates();

        DeviceManager.getInstance().addDevice(device);

        if (AppUtils.getPrinterStatusCode() == 0) {
            getHandler().post(new PreviewRefreshRunnable(this));
        } else {
            getHandler().post(new PreviewRunnable(this));
        }
    }

    /**
     * Check the printer device condition for the current label.
     *
     * @param device Printer Device
     * @return 0 if printing can go on, otherwise a condition code (1, 3 or 4)
     */
    protected int checkPrintCondition(LabelSpec device) {

        // Check if device is accessible to the printer.
        int errorStatus = device.getDeviceError();
        // Checks run in a fixed order: a device error wins over an oversized label, which wins
        // over a tape width mismatch. For example, a 12 mm label on a device reporting 24 mm tape
        // gives 3.
        if (errorStatus != 0) {
            return 1;
        }

        Label sessionInfo = EmNetworkApplication.getSessionLabel();
        int tapeWidth = sessionInfo.getLabelWidth();
        boolean  isTooLargeForTape = sessionInfo.isOversized();

        // Check if label can print on loaded tape.
        if (isTooLargeForTape) {
            return 4;
        }

        if (tapeWidth != device.getTapeWidthMm()) {
            return 3;
        }

        return 0;
    }

    /**
     * Print Action with Constraint
     *
     * @param device : Printer Device
     */
    protected void printWithPrinter(LabelSpec device) {

        // The device is registered before the checks, so it is recorded even when printing is
        // refused.
        DeviceManager.getInstance().addDevice(device);

        int errorCode = checkPrintCondition(device);

        if (errorCode != 0) {

            // Condition 1 shows the device's own error code, 3 shows 5003 and 4 shows 2001.
            switch (errorCode) {

                case 1:

                    Logger.logDebug("Error Occur");
                    errorCode = device.getDeviceError();

                    DialogHelper.showDialog(this, errorCode);

                    break;
                case 3:

                    Logger.logDebug("Compatible Tape Width");
                    errorCode = 5003;

                    DialogHelper.showDialog(this, errorCode);

                    break;
                case 4:

                    Logger.logDebug("Compatible Tape Width");
                    errorCode = 2001;

                    DialogHelper.showDialog(this, errorCode);

                    break;

            }

            // Only the refusal path dismisses the wait dialog here; a print that was started
            // leaves it for onPrintDone or onPrintError.
            postDismissWaitDialog();


        } else {

            try {

                if (getPrinterBinder() != null) {
                    ((PrinterService.LocalBinder) getPrinterBinder()).printLabel(EmNetworkApplication.getSessionLabel());
                }

            } catch (IllegalStateException e) {
                // An IllegalStateException from printLabel is logged and not rethrown.
                Logger.logDebug("printer not selected");
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (photoAttacher != null) {
            scale = photoAttacher.getScale();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        setActionBarTitle(getString(R.string.preview));
        disableOptionsMenu();

        Label label = EmNetworkApplication.getSessionLabel();

        // Without a session label the layout stays empty and neither button is wired.
        if (label == null) {
            return;
        }

        Bitmap image = label.render();

        if (!(label instanceof PortLabel)) {
            (findViewById(R.id.portImageView)).setVisibility(View.GONE);
            (findViewById(R.id.portTextView)).setVisibility(View.GONE);
            (findViewById(R.id.portInformation)).setVisibility(View.GONE);
        }

        // The truncation warning appears only on first creation, so rotating the screen does not
        // repeat it.
        if (savedInstanceState == null) {
            warnIfTruncated();
        }

        showBitmap(image);
        showLabelDetails(label);
        setupSaveButton();

        setupPrinterButton(label.isOversized(), savedInstanceState, label);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The printer service is resumed only while a binder is held.
        if (getPrinterBinder() != null) {
            resumeService();
        }

        clearPhoto();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        Logger.logDebug("View.OnLayoutChangedListener");

        // Reapplies the remembered zoom with animation after each layout change, so the zoom level
        // survives relayouts such as rotation.
        if (photoAttacher != null && scale != null) {
            photoAttacher.setScale(scale, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (photoAttacher != null) {
            scale = photoAttacher.getScale();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (photoAttacher != null && scale != null) {
            photoAttacher.setScale(scale, true);
        }
    }


    @Override
    public void onPrintDone() {

        // Posted to the handler instead of touching the button and dialog directly inside the
        // callback.
        getHandler().post(new DismissWaitRunnable(this));

        Logger.logDebug("onPrintDone");

    }

    @Override
    public void onPrinterServiceConnected() {
        // Both listeners are registered before status updates start.
        registerPrintListener();
        registerStatusListener();
        startPrinterStatusUpdates();
    }
}
