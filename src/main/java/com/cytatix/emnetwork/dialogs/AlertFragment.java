/*
 * Shows an alert dialog whose text is chosen by a numeric alert code passed in the fragment
 * arguments. onCreateDialog maps each code to a title, message and button captions, taken from
 * string resources through setMessageForCode, from ResourceHelper keys, or, for a few codes, built
 * from the session label and app config. Listeners given to the setters before the dialog is built
 * are attached to the positive and neutral buttons and to key events. The fragment retains its
 * instance, and onDestroyView stops the dialog from being dismissed when its view is torn down.
 */
package com.cytatix.emnetwork.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.CWUserDefinedActivity;
import com.cytatix.emnetwork.activities.ModuleActivity;
import com.cytatix.emnetwork.activities.UniversalCableWrapActivity;
import com.cytatix.emnetwork.activities.fluke.CableWrapActivity;
import com.cytatix.emnetwork.label.CwUserDefinedLabel;
import com.cytatix.emnetwork.label.DeviceManager;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.label.LabelSpec;
import com.cytatix.emnetwork.label.ListItem;
import com.cytatix.emnetwork.label.ModuleLabel;
import com.cytatix.emnetwork.label.UniversalCableWrapLabel;
import com.cytatix.emnetwork.model.KeyedImage;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.LabelTextUtils;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.List;

public class AlertFragment extends DialogFragment {

    /**
     * Positive-button listener. It also decides whether keyListener is attached. The setters only
     * store listeners in fields, so they must be called before onCreateDialog runs.
     */
    private DialogInterface.OnClickListener listener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Filled in by onCreateDialog. Because the instance is retained, a code with no case, or one
     * that sets only some fields, keeps values from an earlier build.
     */
    private String message = "";
    private String title = "";
    private String okMsg = "";
    private String tryAgain = "";
    /**
     * Copied from the isCancelable argument. When true, a neutral button is added, and
     * setMessageForCode may use the printer-specific title.
     */
    private Boolean showCancel = false;


    /**
     * Creates an alert whose text comes from resources. showCancel is stored as the isCancelable
     * argument.
     */
    public static AlertFragment newInstance(int alertId, Boolean showCancel) {
        AlertFragment newFragment = new AlertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("alertCode", alertId);
        bundle.putBoolean("isCancelable", showCancel);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Creates a non-cancelable alert that carries its own title and body. These are shown only for
     * alertId 20000; every other code ignores them.
     */
    public static AlertFragment newInstance(int alertId, String customTitle, String customBody) {
        AlertFragment newFragment = new AlertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("alertCode", alertId);
        bundle.putBoolean("isCancelable", false);
        bundle.putString("title", customTitle);
        bundle.putString("body", customBody);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    public void setNeutralListener(DialogInterface.OnClickListener eventListener) {
        this.neutralListener = eventListener;
    }

    public void setKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener eventListener) {
        this.listener = eventListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int alertCode = getArguments().getInt("alertCode");
        showCancel = getArguments().getBoolean("isCancelable");
        String customTitle = getArguments().getString("title");
        String customBody = getArguments().getString("body");
        // Default captions. A few codes below replace both, and setMessageForCode may replace
        // tryAgain.
        okMsg = getResources().getString(R.string.OK);

        tryAgain = getResources().getString(R.string.Cancel);

        ResourceHelper resHelper = new ResourceHelper(getActivity());
        // Codes with no case leave title and message untouched. Most printer and connection codes
        // go through setMessageForCode, which relies on showCancel having been read above.
        switch (alertCode) {
            case -16:
                setMessageForCode(R.string.StatusErrorConnectionFailed);
                break;
            case 33:
                setMessageForCode(R.string.StatusErrorCoverOpen);
                break;
            case 6:
                setMessageForCode(R.string.StatusErrorNoTapeCartridge);
                break;
            case 66:
                setMessageForCode(R.string.StatusErrorTapeEnd);
                break;
            case 32:
                setMessageForCode(R.string.StatusErrorPrinterCancel);
                break;
            case 35:
                setMessageForCode(R.string.StatusErrorPowerOffCancel);
                break;
            case 1:
                setMessageForCode(R.string.StatusErrorCutterError);
                break;
            case 34:
                setMessageForCode(R.string.StatusErrorLowVoltage);
                break;
            case 48:
                setMessageForCode(R.string.StatusErrorTapeFeedError);
                break;
            case 36:
                setMessageForCode(R.string.StatusErrorTapeEjectError);
                break;
            case 21:
                setMessageForCode(R.string.StatusErrorHeadOverheated);
                break;
            case 68:
                setMessageForCode(R.string.StatusErrorTemperatureError);
                break;
            case 69:
                setMessageForCode(R.string.StatusErrorInsufficientParameters);
                break;
            case 10001:
                setMessageForCode(R.string.ConnectionStatusConnectionFailed);
                break;
            case 10002:
                setMessageForCode(R.string.ConnectionStatusDisconnected);
                break;
            case 10003:
                setMessageForCode(R.string.ConnectionStatusDeviceBusy);
                break;
            case 10004:
                setMessageForCode(R.string.ConnectionStatusOutOfMemory);
                break;
            case 10005:
                setMessageForCode(R.string.ConnectionStatusDeviceError);
                break;
            case 10006:
                setMessageForCode(R.string.ConnectionStatusCommunicationError);
                break;
            case -1:
            case 64:
            case 65:
            case 67:
                setMessageForCode(R.string.StatusErrorUnknownError);
                break;
            case 2005:
                // Warning cases like this one take their text from ResourceHelper keys and relabel
                // the buttons with the Continue and Edit strings.
                title = resHelper.getStringValue("Warning");
                message = resHelper.getStringValue("TheTextSizeExceeds");
                okMsg = resHelper.getStringValue("Continue");
                tryAgain = resHelper.getStringValue("Edit");
                break;
            case 2007:
                title = resHelper.getStringValue("Warning");
                message = resHelper.getStringValue("OverMaxTapeLength");
                okMsg = resHelper.getStringValue("Continue");
                tryAgain = resHelper.getStringValue("Edit");
                break;
            case 2009:
                title = resHelper.getStringValue("Warning");
                message = resHelper.getStringValue("TheTextSizeExceeds");
                okMsg = resHelper.getStringValue("Continue");
                tryAgain = resHelper.getStringValue("Edit");
                // Assumes the session label is a ModuleLabel; the cast throws for any other label
                // type.
                ModuleLabel mLabel = (ModuleLabel) EmNetworkApplication.getSessionLabel();
                List<ListItem> moduleItems = mLabel.getModules();
                message += System.getProperty("line.separator");
                // list every module whose text does not fit
                for (int i = 0; i < mLabel.getModuleNumber(); i++) {
                    // A null textExceeds counts as fitting.
                    if (moduleItems.get(i).textExceeds != null && moduleItems.get(i).textExceeds) {
                        message += getResources().getString(R.string.Module) + " " + (i + 1) + ",";
                    }
                }
                // Drops the trailing comma. With modules 1 and 3 flagged, the tail becomes "Module
                // 1,Module 3". If no module is flagged, this instead removes the last character of
                // the line separator.
                message = message.substring(0, message.length() - 1);
                break;
            case 2010:
                title = resHelper.getStringValue("Warning");
                message = resHelper.getStringValue("TotalLabelLengthExceeds");
                break;
            case 2001:
                title = getResources().getString(R.string.labelCompatibleWith);
                // The retained fragment builds the dialog again after a rotation, so the list
                // starts empty each time.
                message = "";

                // Every width value must be an integer string, because both filters below parse it
                // with Integer.parseInt.
                List<List<String>> supportedWidth = EmNetworkApplication.getConfig().getAttributes("labelWidth");
                for (List<String> width : supportedWidth) {
                    for (String value : width) {
                        String unitValue = LabelTextUtils.formatUnitMm(getActivity(), value);
                        String appendStr = unitValue + ", ";
                        Label sessionLabel = EmNetworkApplication.getSessionLabel();
                        // True when either the host activity or the session label is one of these
                        // types.
                        boolean result = (getActivity() instanceof CWUserDefinedActivity)
                                || (getActivity() instanceof UniversalCableWrapActivity)
                                || (getActivity() instanceof CableWrapActivity)
                                || (sessionLabel instanceof CwUserDefinedLabel)
                                || (sessionLabel instanceof UniversalCableWrapLabel)
                                || (sessionLabel instanceof KeyedImage);
                        // cable wrap labels only list widths above 18
                        appendStr = result && Integer.parseInt(value) <= 18 ? "" : appendStr;

                        // module labels only list widths from the module template width upward
                        result = getActivity() instanceof ModuleActivity
                                || sessionLabel instanceof ModuleLabel;
                        // Both filters run on each value, so a value blanked by the first filter
                        // stays blank. Example: in a cable wrap activity with widths 12, 24 and
                        // 36, 12 is skipped and 24 and 36 are appended, each followed by ", ".
                        appendStr = (result && Integer.parseInt(value) < LabelTemplates.templatesByName.get("Module").minLabelWidth) ? "" : appendStr;

                        message += appendStr;
                    }
                }
                // Cuts the final ", ", leaving in the example the formatted 24 and 36 joined by ",
                // ".
                message = message.substring(0, message.length() - 2);
                break;
            case 2002:
                message = getResources().getString(R.string.Label_Is_Empty);
                break;
            case 2008:
                title = resHelper.getStringValue("Warning");
                message = getResources().getString(R.string.DeleteCurrentLabel);
                break;
            case 5003:
                message = getResources().getString(R.string.tape_miss_match);
                break;
            case 5001:
                message = getResources().getString(R.string.save_error);
                break;
            case 1002:
                message = getResources().getString(R.string.savedSuccessfully);
                break;
            case 5004:
                setMessageForCode(R.string.StorageAccessError);
                break;
            case 5002:
                message = getResources().getString(R.string.File_is_full);
                break;
            case 2006:
                message = getResources().getString(R.string.AppRunning);
                break;
            case -5:
                setMessageForCode(R.string.StatusErrorFirmwareUpdating);
                break;
            case -4:
                setMessageForCode(R.string.StatusErrorDeviceUsing);
                break;
            case -6:
                setMessageForCode(R.string.StatusErrorOtherUsing);
                break;
            case 20000:
                // custom title and body passed to newInstance
                message = customBody;
                title = customTitle;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(message);

        // OK Button
        builder.setPositiveButton(okMsg, listener);

        // Cancel button
        if (showCancel) {
            // tryAgain is Cancel, Edit or Try again, depending on the code and on whether a device
            // is selected.
            builder.setNeutralButton(tryAgain, neutralListener);
        }

        AlertDialog dlg = builder.create();
        // Taps outside the dialog do not close it, so the user has to answer through a button or a
        // key.
        dlg.setCanceledOnTouchOutside(false);
        // key listener is only applied when a positive listener is set
        if (listener != null) {
            dlg.setOnKeyListener(keyListener);
        }
        //if rotate screen, getDialog().setDismissMessage(null)
        setRetainInstance(true);
        // Because of the retain call above, the fragment keeps its fields and listeners across
        // configuration changes, so callers do not have to set them again after rotation.
        return dlg;
    }

    @Override
    public void onDestroyView() {
        // Without clearing the dismiss message, tearing down the view during a configuration
        // change would dismiss the retained dialog, and it would not come back after rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Takes a string resource id, not an alert code. With showCancel and a selected device, the
     * title becomes printerError formatted with the device code, and the neutral caption becomes
     * Try again. With showCancel but no device, both are left unchanged.
     */
    private void setMessageForCode(int code) {
        if (showCancel) {
            LabelSpec dev = DeviceManager.getInstance().getSelectedDevice();
            if (dev != null) {
                String printerCode = dev.getCode();
                title = String.format(getString(R.string.printerError), printerCode);
                tryAgain = getResources().getString(R.string.Try_again);
            }
        } else {
            title = getString(R.string.errorTitle);
        }

        message = getResources().getString(code);
    }
}
