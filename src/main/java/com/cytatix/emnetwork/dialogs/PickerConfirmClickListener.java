/*
 * On OK, writes the owner's current picker selection into its option setting, then notifies the
 * host's PickerListener if one was captured.
 */
package com.cytatix.emnetwork.dialogs;

import android.content.DialogInterface;

class PickerConfirmClickListener implements DialogInterface.OnClickListener {

    final PickerDialogFragment owner;

    PickerConfirmClickListener(PickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int j) {
        // Set new selected value
        this.owner.pickerItem.setValue(this.owner.getSelectedValue());

        if (this.owner.callback != null) {
            this.owner.callback.onPickerConfirmed();
        }
    }
}
