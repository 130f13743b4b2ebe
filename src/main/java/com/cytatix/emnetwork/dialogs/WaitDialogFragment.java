/*
 * Shows a full-screen wait dialog. onCreateDialog supplies a plain Dialog in the wait style that
 * ignores taps outside it, and DialogFragment sets the layout that onCreateView inflates as that
 * dialog's content.
 */
package com.cytatix.emnetwork.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatix.emnetwork.R;

public class WaitDialogFragment extends DialogFragment {

    public static WaitDialogFragment newInstance() {
        return new WaitDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog pd = new Dialog(getActivity(), R.style.EmNetwork_General_Dialog_WaitFullScreen);

        pd.setCanceledOnTouchOutside(false);

        return pd;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wait_dialog, null);
    }
}
