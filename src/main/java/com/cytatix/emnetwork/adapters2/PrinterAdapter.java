/*
 * Lists the printer models, with each row showing the code of one LabelSpec. A recycled row is
 * reused as it is, and only its text is replaced.
 */
package com.cytatix.emnetwork.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.label.LabelSpec;

import java.util.List;

/**
 * Adapter listing the printer models.
 */
public class PrinterAdapter extends ArrayAdapter<LabelSpec> {
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Context context;

	//**************************************************************************
	public PrinterAdapter(Context context, int textViewResourceId, List<LabelSpec> objects) {
		super(context, textViewResourceId,  objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	/**
	 *
	 * @param position	Row number
	 * @param convertView
	 * @param parent
	 * @return View model code from the spec
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vw = convertView;

		if (vw == null) {
			// No holder is kept, so the text view is looked up again on every bind.
			vw = inflater.inflate(R.layout.row_select_printer, null);
		}

		TextView textView = (TextView) vw.findViewById(R.id.text_view_printer_model);
		LabelSpec labelSpec = getItem(position);
		// The row shows the spec's code, not its name.
		textView.setText(labelSpec.getCode());

		return vw;
	}

}
