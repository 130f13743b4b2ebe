/*
 * Runnable that closes the activity's wait dialog if one is set. The field is read when run()
 * executes, not when the task is built.
 */
package com.cytatix.emnetwork.activities;

import android.app.DialogFragment;

class DialogDismissTask implements Runnable
{

    final BaseActivity activity;

    DialogDismissTask(BaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        DialogFragment dialogFragment = activity.waitDialogFragment;
        if (dialogFragment != null)
        {
            dialogFragment.dismissAllowingStateLoss();
        }
    }
}
