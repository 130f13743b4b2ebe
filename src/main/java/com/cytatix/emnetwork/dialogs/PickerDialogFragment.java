/*
 * Lets the user choose a value for one OptionSetting with one or four NumberPicker columns.
 * newInstance stores the setting in the arguments. onCreateDialog reads it back and builds one
 * column per option list, showing formatted labels and preselecting the saved value. On OK,
 * PickerConfirmClickListener writes getSelectedValue into pickerItem and calls the host's
 * PickerListener, which onAttach captured if the host implements it. Labels are for display only;
 * the value stored is always the raw option string.
 */
package com.cytatix.emnetwork.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.LabelTextUtils;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.settings.OptionSetting;

import java.util.ArrayList;
import java.util.List;

public class PickerDialogFragment extends DialogFragment {

    public interface PickerListener {
        public void onPickerConfirmed();
    }

    /**
     * Read from the arguments in onCreateDialog. The confirm listener writes the new value into
     * this object.
     */
    OptionSetting pickerItem;
    /**
     * One NumberPicker per column, in the same order as pickerItem.getOptions(), so column i's
     * index selects from option list i.
     */
    List<NumberPicker> pickers = new ArrayList<NumberPicker>();
    PickerListener callback;

    public static PickerDialogFragment newInstance(OptionSetting item) {
        PickerDialogFragment newFragment = new PickerDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("pickerViewItem", item);

        newFragment.setArguments(bundle);

        return newFragment;
    }

    /**
     * Builds the display label for one option according to the setting's name. For portWidth the
     * option must parse as a float. Names without a case keep the raw text.
     */
    private String formatValue(String value) {
        switch (pickerItem.getName()) {
            case "portWidth":
                value = AppUtils.formatOneDecimal(Float.parseFloat(value));
                value = LabelTextUtils.formatUnitMm(getActivity(), value);
                break;
            case "moduleWidth":
            case "tapeLength":
                value = LabelTextUtils.formatUnitMm(getActivity(), value);
                break;
            case "numberOfPorts":
                value = LabelTextUtils.formatPortCount(getActivity(), value);
                break;
        }

        return value;
    }

    /**
     * A single column matches the saved value as a whole. With several columns, the split pattern
     * breaks the value into single characters, so "1204" gives "1", "2", "0", "4", one per column.
     * If the character count differs from the column count, every column stays at index 0. A value
     * matching no option also stays at 0, and if options repeat, the last match wins.
     */
    private void restoreSelection() {
        String savedValue = (String) pickerItem.getValue();
        String[] res = new String[pickers.size()];
        if (res.length > 1) {
            res = savedValue.split("(?<=.)");
        } else {
            res[0] = savedValue;
        }

        for (int i = 0; i < pickers.size(); i++) {
            pickers.get(i).setValue(0);
            if (pickers.size() == res.length) {
                for (int j = 0; j < pickerItem.getOptions().get(i).size(); j++) {
                    if (res[i] != null && res[i].equals(pickerItem.getOptions().get(i).get(j))) {
                        pickers.get(i).setValue(j);
                    }
                }
            }

        }
    }

    /**
     * Looks up NumberPicker's private mSelectionDivider field by reflection and replaces it with a
     * plain color drawable. If the field does not exist, nothing changes; reflection errors are
     * printed and ignored.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Only 1 or 4 option lists get a layout. Any other count leaves pickers empty and returns
     * null, so the dialog has no content view.
     */
    private View createPickerViews() {
        View pickerView = null;
        LayoutInflater li = LayoutInflater.from(getActivity());
        int pickerSize = pickerItem.getOptions().size();
        if (pickerSize == 1) {
            pickerView = li.inflate(R.layout.picker_1column_fragment_dialog_layout, null);
            pickers.add((NumberPicker) pickerView.findViewById(R.id.numberPicker));
        } else if (pickerSize == 4) {
            pickerView = li.inflate(R.layout.picker_4columns_fragment_dialog_layout, null);
            pickers.add((NumberPicker) pickerView.findViewById(R.id.numberPicker1));
            pickers.add((NumberPicker) pickerView.findViewById(R.id.numberPicker2));
            pickers.add((NumberPicker) pickerView.findViewById(R.id.numberPicker3));
            pickers.add((NumberPicker) pickerView.findViewById(R.id.numberPicker4));
        }

        // Initialize settings of each NumberPicker
        for (int i = 0; i < pickers.size(); i++) {
            // The range is set before the labels: NumberPicker needs at least max-min+1 displayed
            // values, and here there is exactly one per option. FOCUS_BLOCK_DESCENDANTS keeps the
            // inner text field from taking focus, so the labels cannot be edited.
            pickers.get(i).setMaxValue((pickerItem.getOptions().get(i).size() - 1));
            pickers.get(i).setMinValue(0);
            pickers.get(i).setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // Format value based on field name
            String[] formatValues = new String[pickerItem.getOptions().get(i).size()];
            for (int j = 0; j < pickerItem.getOptions().get(i).size(); j++) {
                formatValues[j] = formatValue(pickerItem.getOptions().get(i).get(j));
            }

            pickers.get(i).setDisplayedValues(formatValues);

            // Changes divider (line) color
            setDividerColor(pickers.get(i), getResources().getColor(R.color.light_gray));
        }

        // Runs after the ranges are set, because NumberPicker.setValue clamps the index to min and
        // max.
        restoreSelection();

        return pickerView;
    }

    /**
     * Load picker selected value(s)
     *
     * @return selected value, or the selected values joined for a multi-column picker
     */
    final Object getSelectedValue() {
        Object value = null;
        int pickerSize = pickerItem.getOptions().size();
        if (pickerSize == 1) {
            // With four columns, the chosen options are joined in column order, so selections "1",
            // "2", "0", "4" give "1204", which restoreSelection splits back. Any other column
            // count returns null.
            value = pickerItem.getOptions().get(0).get(pickers.get(0).getValue());
        } else if (pickerSize == 4) {
            value = "";
            for (int i = 0; i < pickers.size(); i++) {
                value += pickerItem.getOptions().get(i).get(pickers.get(i).getValue());
            }
        }

        return value;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Attempt to set listener
        try {
            // If the host does not implement PickerListener, callback stays null, and OK only
            // stores the value.
            callback = (PickerDialogFragment.PickerListener) act;
        } catch (ClassCastException e) {
            Logger.logDebug("ClassCastException:Failed to set listener");
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        pickerItem = (OptionSetting) bundle.getSerializable("pickerViewItem");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String pickerTitle = LabelTextUtils.getFieldLabel(getActivity(), pickerItem.getName());
        builder.setTitle(pickerTitle);

        // create OK button and listener
        builder.setPositiveButton(R.string.OK, new PickerConfirmClickListener(this));

        // create Cancel button and listener
        builder.setNeutralButton(R.string.Cancel, new PickerCancelClickListener(this));

        builder.setView(createPickerViews());

        AlertDialog alert = builder.create();

        // Taps outside do not close the picker; only OK or Cancel do.
        alert.setCanceledOnTouchOutside(false);

        return alert;
    }
}
