/*
 * Setting whose value is chosen from nested option lists in a picker dialog; normalizeValues turns
 * every option and a String value into at least two digits.
 */
package com.cytatix.emnetwork.settings;

import android.app.Activity;

import com.cytatix.emnetwork.activities.BaseActivity;
import com.cytatix.emnetwork.dialogs.PickerDialogFragment;

import java.io.Serializable;
import java.util.List;

public class OptionSetting extends SettingItem implements Serializable {

    private List<List<String>> options;

    public OptionSetting(String name, Object value, Boolean locked, List<List<String>> options) {
        super(name, value, locked);
        this.options = options;
    }

    private String padTwoDigits(String s) {
        int i = Integer.parseInt(s);
        // Zero-pads to two digits, e.g. "7" becomes "07" and "123" stays "123"; non-numeric text
        // throws NumberFormatException.
        return String.format("%02d", i);
    }

    @Override
    public void showDialog(Activity activity, int dialogId) {
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // Ensure we don't already have a dialog fragment to prevent issue with quickly tap two buttons.
            if (activity.getFragmentManager().findFragmentByTag("dialogName") == null
                    && !baseActivity.isClickEvent() && !isLocked()) {
                // The picker opens only when the setting is not locked, in addition to the
                // duplicate-dialog guard.
                PickerDialogFragment.newInstance(this).show(activity.getFragmentManager(), "dialogName");
            }
        }
    }

    public OptionSetting normalizeValues() {
        for (int i = 0; i < options.size(); i++) {
            for (int j = 0; j < options.get(i).size(); j++) {
                String s = options.get(i).get(j);
                String padded = padTwoDigits(s);
                // Writes into the inner lists in place, so the lists given to the constructor
                // change too and must allow set.
                options.get(i).set(j, padded);
            }
        }
        // A non-String value is left as it is.
        if (value instanceof String) {
            value = padTwoDigits((String)value);
        }
        return this;
    }

    public List<List<String>> getOptions() {
        return options;
    }

}
