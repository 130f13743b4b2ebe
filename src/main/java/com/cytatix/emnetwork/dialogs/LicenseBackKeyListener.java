/*
 * Handles key events on the license dialog. When Back is released, it finishes the host if the
 * host is exactly MainActivity, or dismisses the dialog if the host is exactly
 * InformationActivity. For every key event it then calls clearPending on the current
 * InformationActivity and returns false, so the dialog's default key handling still runs.
 */
package com.cytatix.emnetwork.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cytatix.emnetwork.activities.BaseActivity;
import com.cytatix.emnetwork.activities.InformationActivity;
import com.cytatix.emnetwork.activities.MainActivity;

class LicenseBackKeyListener implements DialogInterface.OnKeyListener {

    final LicenseDialogFragment owner;

    LicenseBackKeyListener(LicenseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

            if (owner.getActivity() != null && owner.getActivity().getClass().equals(MainActivity.class)) {
                owner.getActivity().finish();
            } else if (owner.getActivity() != null && owner.getActivity().getClass().equals(InformationActivity.class)) {
                owner.dismiss();
            }

        }

        BaseActivity ba = BaseActivity.getCurrentInstance();
        if (ba != null && ba instanceof InformationActivity) {
            ((InformationActivity) ba).clearPending();
        }

        return false;
    }
}
