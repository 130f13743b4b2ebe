package com.cytatix.emnetwork.adapters2;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.SavedLabelsActivity;
import com.cytatix.emnetwork.plist.LabelTextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the list of saved labels.
 */
public class SavedLabelsAdapter extends ArrayAdapter<HashMap> {

    private LayoutInflater inflater;
    private Context context;
    private Activity activity;

    public SavedLabelsAdapter(Context context, int textId, List<HashMap> list, Activity activity) {
        super(context, textId, list);
        this.context = context;
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // getView unboxes IsItemChecked, so every map shown must carry this key. Null entries are
        // skipped.
        for (HashMap item : list) {
            if (item != null) {
                item.put("IsItemChecked", false);
            }
        }
    }

    /**
     *
     * @param dateStr Pass date string yyyyMMddHHmmss format.
     * @return Returns the formatted date using the Android platform language settings
     */
    private String formatUpdatedDate(String dateStr) {
        // The input must be 14 digits, year through second. Only the date part is shown, in the
        // device's medium date format.
        String yyyyMMddHHmmSS = "yyyyMMddHHmmss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(yyyyMMddHHmmSS);
        Date result = dateFormat.parse(dateStr, new ParsePosition(0));
        return DateFormat.getMediumDateFormat(getContext()).format(result);
    }

    /**
     *
     * @param position Row number
     * @param convertView Row view passed in
     * @param parent Parent view
     * @return Returns the modified view or a newly inflated view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap item = getItem(position);

        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.row_saved_labels, null);
        }

        View checkBox = v.findViewById(R.id.checkBox);
        // INVISIBLE rather than GONE keeps the checkbox space, so rows line up whether or not
        // selection mode is on.
        if (activity instanceof SavedLabelsActivity
                && ((SavedLabelsActivity) activity).editMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }

        v.setBackgroundResource(R.drawable.list_row_background);

        //Update the saved date
        TextView tt = (TextView) v.findViewById(R.id.textView_updated);
        // Each text field shows its value only when it is a String; otherwise it is emptied, so a
        // recycled row does not keep the previous label's text.
        if (item.get("updated") instanceof String) {
            tt.setText(formatUpdatedDate((String) item.get("updated")));
        } else {
            tt.setText("");
        }

        //Show the saved label description and name
        TextView cat = (TextView) v.findViewById(R.id.textView_category);
        if (item.get("category") instanceof String) {
            cat.setText(LabelTextUtils.getFieldLabel(context, (String) item.get("category")));
        } else {
            cat.setText("");
        }

        TextView label = (TextView) v.findViewById(R.id.textView_label);
        if (item.get("labelString") instanceof String) {
            label.setText(LabelTextUtils.replaceNewlines((String) item.get("labelString")));
        } else {
            label.setText("");
        }

        //Get the items
        CheckBox itemBox = (CheckBox) v.findViewById(R.id.checkBox);
        // Reflects the per-item selection flag that the constructor initialised to false.
        itemBox.setChecked((Boolean) item.get("IsItemChecked"));
        return v;
    }
}
