/*
 * Shows alert dialogs as AlertFragment instances added under the single tag "dialogName". Each
 * entry point builds the listeners it needs, then calls showDialogWithListeners, or for a text
 * message builds the fragment itself. Both paths skip showing anything while a fragment with that
 * tag is present, so at most one of these dialogs is up at a time.
 */
package com.cytatix.emnetwork.plist;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.dialogs.AlertFragment;

public class DialogHelper {
    public static void showDialog(Activity activity, int resId) {
        DialogHelper.showDialogWithListeners(activity, resId, false, null, null, null);
    }

    /**
     * Shows message id 2006, not cancelable; the positive button finishes the activity, and
     * releasing the back key finishes it too.
     */
    public static void showDefaultDialog(Activity activity) {
        DialogInterface.OnClickListener positiveListener = new FinishActivityClickListener(activity);

        DialogHelper.showDialogWithListeners(activity, 2006, false,
                positiveListener, null, new BackKeyDismissListener(activity));
    }

    /**
     * Uses the fixed id 20000 with the error title from resources and the given message; a null
     * listener is simply not set on the fragment.
     */
    public static void showErrorDialog(Activity activity, String message, DialogInterface.OnClickListener positiveClickListener) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment frag = fm.findFragmentByTag("dialogName");
        if (frag == null) {
            AlertFragment dialog;

            dialog = AlertFragment.newInstance(20000, activity.getString(R.string.errorTitle), message);

            if (positiveClickListener != null) {
                dialog.setPositiveListener(positiveClickListener);
            }

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "dialogName");
            // commitAllowingStateLoss lets this run after the activity has saved its state, at the
            // cost that the dialog may be lost if that state is restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Cancelable dialog whose neutral button finishes the activity; no positive listener is set.
     */
    public static void showDialogWithFinish(Activity activity, int resId) {
        DialogInterface.OnClickListener neutralListener = new CloseActivityClickListener(activity);

        DialogHelper.showDialogWithListeners(activity, resId, true, null, neutralListener, null);
    }

    /**
     * Cancelable dialog whose positive button does nothing and whose neutral button opens printer
     * selection through ActivityRelaunchClickListener.
     */
    public static void showDialogWithSettings(Activity activity, int resId) {
        DialogInterface.OnClickListener positiveListener = new NoOpClickListener();
        DialogInterface.OnClickListener neutralListener = new ActivityRelaunchClickListener(activity);
        DialogHelper.showDialogWithListeners(activity, resId, true, positiveListener, neutralListener, null);
    }

    public static void showDialogWithListeners(Activity activity, int resId, Boolean cancelable,
                                               DialogInterface.OnClickListener positiveClickListener,
                                               DialogInterface.OnClickListener neutralClickListener,
                                               DialogInterface.OnKeyListener onKeyDismissListener) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment frag = fm.findFragmentByTag("dialogName");
        AlertFragment dialog;
        // A fragment already under the tag means a dialog is showing, so this request is dropped
        // rather than queued.
        if (frag == null) {
            dialog = AlertFragment.newInstance(resId, cancelable);
            if (positiveClickListener != null) {
                dialog.setPositiveListener(positiveClickListener);
            }
            if (neutralClickListener != null) {
                dialog.setNeutralListener(neutralClickListener);
            }
            if (onKeyDismissListener != null) {
                dialog.setKeyListener(onKeyDismissListener);
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "dialogName");
            ft.commitAllowingStateLoss();
        }
    }
}
