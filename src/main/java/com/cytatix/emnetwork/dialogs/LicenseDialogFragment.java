/*
 * Shows the license text for the supported language in a dialog with an OK button and, optionally,
 * a Cancel button. Both buttons report to the host activity through LicenseListener, and Back is
 * handled by LicenseBackKeyListener. The disable_cancel and has_cancel_button flags come from the
 * arguments bundle, which the caller must set, because newInstance sets none.
 */
package com.cytatix.emnetwork.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.Button;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.plist.LocaleResolver;
import com.cytatix.emnetwork.plist.Logger;

import java.io.IOException;
import java.io.InputStream;

public class LicenseDialogFragment extends BaseDialogFragment {

    /**
     * Set in onAttach only when the host implements LicenseListener. While it is null, the buttons
     * just dismiss the dialog.
     */
    LicenseListener licenseListener;

    /**
     * Interface definition for a callback to be invoked when a license dialog button is pressed
     */
    public interface LicenseListener {
        void onLicenseAction(int which);
    }

    public static LicenseDialogFragment newInstance() {
        LicenseDialogFragment newFragment = new LicenseDialogFragment();
        return newFragment;
    }

    /**
     * Loads license/<language>/license.txt from assets as UTF-8. Any IOException, including a
     * missing file for that language, yields an empty message.
     */
    private String readLicenseText() {
        AssetManager assetManager = getActivity().getAssets();
        String licenseContent = "";
        String licFile;
        String langCode = LocaleResolver.getSupportedLanguage();

        try {
            licFile = String.format("license/%s/license.txt", langCode);
            InputStream licStream = assetManager.open(licFile);
            byte[] data = readStreamBytes(licStream, 2048);
            licenseContent = new String(data, "UTF-8");

            licStream.close();
        } catch (IOException e) {
            return licenseContent;
        }
        return licenseContent;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Attempt to set License listener
        try {
            licenseListener = (LicenseListener) act;
        } catch (ClassCastException e) {
            Logger.logDebug("ClassCastException:Failed to set listener");
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // A missing key reads as false. setCancelable(false) stops Back and outside taps from
        // cancelling the fragment's dialog.
        boolean disableCancel = bundle.getBoolean("disable_cancel");
        if (disableCancel) {
            setCancelable(false);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.license));
        builder.setMessage(readLicenseText());

        // "OK" Button
        builder.setPositiveButton(R.string.OK, new LicenseAcceptClickListener(this));

        boolean hasCancelButton = bundle.getBoolean("has_cancel_button");

        // "Cancel" Button
        if (hasCancelButton) {
            builder.setNegativeButton(R.string.Cancel, new LicenseCancelClickListener(this));
        }
        builder.setOnKeyListener(new LicenseBackKeyListener(this));

        AlertDialog alert = builder.create();

        if (alert != null) {
            // The dialog is shown here because AlertDialog creates its buttons only then; before
            // that, getButton would return null and setAllCaps could not be applied.
            alert.show();

            if (hasCancelButton) {
                Button button = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                button.setAllCaps(false);

            }
        }
        return alert;
    }
}
