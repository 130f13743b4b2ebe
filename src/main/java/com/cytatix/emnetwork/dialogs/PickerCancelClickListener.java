/*
 * Click handler for the picker's Cancel button that does nothing itself. The dialog still closes,
 * and the setting is left unchanged.
 */
package com.cytatix.emnetwork.dialogs;

import android.content.DialogInterface;

class PickerCancelClickListener implements DialogInterface.OnClickListener {

    final PickerDialogFragment owner;

    PickerCancelClickListener(PickerDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int j) {}
}
