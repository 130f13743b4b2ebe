package com.cytatix.emnetwork.adapters2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.CWUserDefinedActivity;
import com.cytatix.emnetwork.activities.ModuleActivity;
import com.cytatix.emnetwork.activities.UniversalCableWrapActivity;
import com.cytatix.emnetwork.activities.fluke.CableWrapActivity;
import com.cytatix.emnetwork.plist.AppUtils;
import com.cytatix.emnetwork.plist.InputMethodChecker;
import com.cytatix.emnetwork.plist.LabelTemplates;
import com.cytatix.emnetwork.plist.LabelTextUtils;
import com.cytatix.emnetwork.plist.Logger;
import com.cytatix.emnetwork.plist.ResourceHelper;
import com.cytatix.emnetwork.settings.CheckboxSetting;
import com.cytatix.emnetwork.settings.ListViewSetting;
import com.cytatix.emnetwork.settings.PlainSetting;
import com.cytatix.emnetwork.settings.SettingItem;
import com.cytatix.emnetwork.settings.SwitchSetting;
import com.cytatix.emnetwork.settings.TextInputSetting;
import com.cytatix.emnetwork.settings.ToggleSetting;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

//The Setting Adapter. Manipulates the views layout like text boxes, switches and edit text
public class SettingsAdapter extends ArrayAdapter<SettingItem> {
	HashMap<String, Object>			textValues       = null;
	List<SettingItem>				items        = null;
	private LayoutInflater inflater;

	Boolean floorAndGridFlag;
	Boolean sequenceFlag;

	Context context;
	/**
	 * Static and created once, so every later adapter reuses the checker built with the first
	 * context.
	 */
	private static InputMethodChecker inputMethodChecker;
	/**
	 * Static, so all adapter instances share these values.
	 */
	static boolean focused;
	static CharSequence beforeText;
	static CharSequence afterText;

	public SettingsAdapter(Context context, int textId, List<SettingItem> list, Boolean sequenceBooleanFlag, Boolean floorAndGridBooleanFlag) {
		super(context, textId, list);
		floorAndGridFlag = floorAndGridBooleanFlag;
		sequenceFlag = sequenceBooleanFlag;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inputMethodChecker == null) {
			inputMethodChecker = new InputMethodChecker(context);
		}
		items = list;
	}

	// Helper methods to maintain the readability
	//**************************************************************************
	private View bindSwitchRow(View v, SettingItem c, ViewGroup parent) {
		v.findViewById(R.id.textView_keyValue).setVisibility(TextView.GONE);
		v.findViewById(R.id.textView_keyName).setVisibility(TextView.VISIBLE);
		((TextView) v.findViewById(R.id.textView_keyName)).setText(LabelTextUtils.getFieldLabel(context, c.getName()));
		Switch mSwitch1 = ((Switch) v.findViewById(R.id.switch1));
		mSwitch1.setVisibility(View.VISIBLE);
		// The value must be a Boolean; unboxing a null throws. A recycled row's listener is removed
		// first, so setting this row's state does not write it into the previous row's setting.
		mSwitch1.setOnCheckedChangeListener(null);
		mSwitch1.setChecked((Boolean) c.getValue());
		mSwitch1.setOnCheckedChangeListener(new SettingSwitchListener(this, c));

		return v;
	}

	private View bindCheckBoxRow(View v, SettingItem c, SettingViewHolder vh) {
		TextView name = vh.nameText;
		TextView value = vh.valueText;
		Switch toggleButton = vh.switchView;
		CheckBox box = vh.checkBox;
		View divider = vh.divider;

		name.setVisibility(View.VISIBLE);
		value.setVisibility(View.GONE);
		box.setVisibility(View.VISIBLE);
		toggleButton.setVisibility(View.GONE);
		divider.setVisibility(View.VISIBLE);

		name.setText(c.getName());

		ToggleSetting ts = (ToggleSetting) c;
		// The new listener is attached before setChecked, so the callback it triggers only writes
		// the setting's own value back to it.
		box.setOnCheckedChangeListener(new SettingCheckBoxListener(this, ts));
		box.setChecked(ts.isChecked());
		return v;
	}

	private View bindListRow(View v, SettingItem c, SettingViewHolder vh, ViewGroup parent, int position) {
		TextView name = vh.nameText;
		TextView value = vh.valueText;
		Switch toggleButton = vh.switchView;
		CheckBox box = vh.checkBox;
		View divider = vh.divider;

		// These set the visibility we need.
		name.setVisibility(View.VISIBLE);
		value.setVisibility(View.GONE);
		box.setVisibility(View.GONE);
		toggleButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);

		name.setText(c.getName());
		name.setGravity(Gravity.CENTER);

		int ListViewHight = 0;

		ListViewSetting lvi = (ListViewSetting) c;
		ListView lv = (ListView)parent;
		// Adds up the heights of the other visible children; for example, three other rows of 100
		// px each pass 300 to computeListHeight. Child indexes start at the first visible position.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (i != position - lv.getFirstVisiblePosition()) {
				ListViewHight += lv.getChildAt(i).getHeight();
			}
		}
		ListViewHight = lvi.computeListHeight(ListViewHight);
		v.setBackgroundResource(R.color.white);
		// The computed height becomes the row's minimum height.
		v.setMinimumHeight(ListViewHight);
		return v;
	}

	private View bindEditTextRow(View v, SettingItem c, SettingViewHolder vh, boolean needsEditListeners) {

		TextView name = vh.nameText;
		TextView value = vh.valueText;
		Switch toggleButton = vh.switchView;
		LinearLayout lp = vh.editTextLayout;
		final EditText tb = vh.editText;
		CheckBox cb = vh.checkBox;
		View divider = vh.divider;

		name.setVisibility(View.VISIBLE);
		value.setVisibility(View.GONE);
		lp.setVisibility(View.VISIBLE);
		tb.setVisibility(View.VISIBLE);
		tb.setHint(R.string.TapToEdit);
		cb.setVisibility(View.GONE);
		toggleButton.setVisibility(View.GONE);
		divider.setVisibility(View.VISIBLE);

		tb.setImeOptions(EditorInfo.IME_ACTION_DONE);
		name.setText(LabelTextUtils.getFieldLabel(context, c.getName()));
		CheckboxSetting cs = (CheckboxSetting) c;


		tb.setText((CharSequence) c.getValue());
		// Listeners are attached to rows that have none yet, or always on KitKat and lower
		if (needsEditListeners || android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
			vh.hasEditListeners = true;
			tb.addTextChangedListener(new EditTextWatcher(this));
			// The prefix check matches the "text <number>" names that EditFocusListener writes
			// back to.
			if (c.getName().indexOf("text ") == 0) {
				tb.setOnFocusChangeListener(new EditFocusListener(this));
			}
		}
		// A checked setting highlights the input background with the text_size_exceeds color.
		lp.setBackgroundColor(cs.isChecked() ?
				context.getResources().getColor(R.color.text_size_exceeds) : Color.WHITE);

		return v;
	}

	/**
	 * Called after the row is bound: it prefixes "!" to the value text already set, or replaces it
	 * with the tape-not-detected message.
	 */
	private void markInvalidValue(View v, SettingItem s) {
		if (s == null)
			return;
		if (!(s instanceof TextInputSetting))
			return;
		ResourceHelper resourceHelper = new ResourceHelper(context);
		String inValidCharacter = "!";
		TextView textView = (TextView) v.findViewById(R.id.textView_keyValue);
		if (s.getValue() == null)    {
			String mess = resourceHelper.getStringValue("tapeNotDetected");
			textView.setText(mess);
			return;
		}
		if (!(s.getValue() instanceof String))
			return;
		// The value must be an integer string.
		Integer value = Integer.parseInt((String) s.getValue());
		if (value > 0) {
			Activity activity = (Activity) this.getContext();
			// For the cable-wrap screens, values of 18 or less are flagged. On the module screen,
			// values below the Module template's rows are flagged.
			if ((((activity instanceof UniversalCableWrapActivity) || (activity instanceof CWUserDefinedActivity) || (activity instanceof CableWrapActivity)) && value <= 18)) {
				textView.setText(inValidCharacter + textView.getText());
			} else if (activity instanceof ModuleActivity && value < LabelTemplates.templatesByName.get("Module").minLabelWidth) {
				textView.setText(inValidCharacter + textView.getText());
			}
		} else {
			String mess = resourceHelper.getStringValue("tapeNotDetected");
			textView.setText(mess);
		}
	}

	private void setRowVisibility(View v, Boolean visiable) {
		// Make the text item visible, it may have been invisible before
		View nameTv = v.findViewById(R.id.textView_keyName);
		View valueTv = v.findViewById(R.id.textView_keyValue);
		View divider = v.findViewById(R.id.divider);

		// Use GONE so we can dynamically change the visibility without modifying the layout height
		if (visiable) {
			nameTv.setVisibility(TextView.VISIBLE);
			valueTv.setVisibility(TextView.VISIBLE);
			divider.setVisibility(TextView.VISIBLE);
			v.setMinimumHeight(getContext().getResources().
					getDimensionPixelSize(R.dimen.setting_item_vertical_height));
		} else {
			nameTv.setVisibility(TextView.GONE);
			valueTv.setVisibility(TextView.GONE);
			divider.setVisibility(TextView.GONE);
			// A hidden row gets minimum height 0 so it takes no space.
			v.setMinimumHeight(0);
		}
	}

	/**
	 * Restores the longer of the last before-edit and after-edit texts and puts the cursor at the
	 * end. For example, before "AB12" and after "AB1" restores "AB12".
	 */
	public static void restoreEditText(EditText editText) {
		CharSequence text = afterText;
		if (text.length() < beforeText.length()) {
			text = beforeText;
		}
		editText.setText(text);
		editText.setSelection(text.length());
	}

	private View bindTextRow(View v, SettingItem c) {
		TextView name = (TextView) v.findViewById(R.id.textView_keyName);
		v.findViewById(R.id.textView_keyValue).setVisibility(TextView.VISIBLE);
		v.findViewById(R.id.textView_keyName).setVisibility(TextView.VISIBLE);
		v.findViewById(R.id.switch1).setVisibility(TextView.GONE);
		name.setText(LabelTextUtils.getFieldLabel(context, c.getName()));

		TextView value = (TextView) v.findViewById(R.id.textView_keyValue);
		if (c.getValue() instanceof String) {
			String strValue = (String) c.getValue();
			String text;
			switch (c.getName()) {
			// Falls through on purpose: portWidth is rounded to one decimal, then formatted in mm
			// like the next three.
			case "portWidth":
				strValue = AppUtils.formatOneDecimal(Float.valueOf(Float.parseFloat(strValue)));
			case "labelWidth":
			case "tapeLength":
			case "moduleWidth":
				text = LabelTextUtils.formatUnitMm(getContext(), strValue);
				break;
			case "numberOfPorts":
				text = LabelTextUtils.formatPortCount(getContext(), (String) c.getValue());
				break;
			default:
				text = (String) c.getValue();
				break;
			}
			value.setText(text);
		}

		//if floor and grid is enabled, hide rack and vise versa.
		//If sequence is enabled, show the increment row, else hide it

		final String[] rackSurveyV = {"rackNumber", "nearRackNumber", "farRackNumber"};
		final String[] floorSurveyV = {"floorNumber", "spaceNumber", "gridLocation", "nearGridLocation", "farGridLocation"};

		Boolean visiable;
		// Rack rows show only when floor and grid is off, floor rows only when it is on, and
		// increment follows the sequence flag. All other rows return without their visibility
		// being touched.
		if (Arrays.asList(rackSurveyV).contains(c.getName()))
			visiable = !floorAndGridFlag;
		else if (Arrays.asList(floorSurveyV).contains(c.getName()))
			visiable = floorAndGridFlag;
		else if ("increment".equals(c.getName()))
			visiable = sequenceFlag;
		else
			return v;

		setRowVisibility(v, visiable);

		return v;
	}

	public  void setTextValues(HashMap<String, Object> textValues){
		this.textValues = textValues;
	}
	
	static class SettingViewHolder {
		LinearLayout rowLayout;
		LinearLayout editTextLayout;
		EditText editText;
		CheckBox checkBox;
		TextView valueText;
		TextView nameText;
		Switch switchView;
		View divider;
		boolean hasEditListeners;
	}

	/**
	 *
	 * @param position	Row number
	 * @param convertView
	 * @param parent	Parent view needed to get access to the view height
	 * @return The modified view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows from 8 on come in groups that share a module number: positions 8 to 10 give 1, 11
		// to 14 give 2, and 15 to 18 give 3.
		Integer moduleNo = (position - 7)/4 + 1;
		Logger.logDebug(("position:" + position + ":convertView:" + convertView + ":moduleNo:" + moduleNo));

		SettingItem c = getItem(position);

		SettingViewHolder vh;
		boolean needsEditListeners = true;
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.row_view_item, null);

			vh = new SettingViewHolder();
			vh.rowLayout = (LinearLayout) v.findViewById(R.id.settingRelativeLayout);
			vh.editTextLayout = (LinearLayout) v.findViewById(R.id.editTextLayout);
			vh.editText = (EditText) v.findViewById(R.id.editText);
			vh.checkBox = (CheckBox) v.findViewById(R.id.checkBox);
			vh.nameText = (TextView) v.findViewById(R.id.textView_keyName);
			vh.valueText = (TextView) v.findViewById(R.id.textView_keyValue);
			vh.switchView = (Switch) v.findViewById(R.id.switch1);
			vh.divider = v.findViewById(R.id.divider);

			v.setTag(vh);
		} else {
			vh = (SettingViewHolder)v.getTag();
			// A row gets its edit listeners the first time it is bound as an edit row;
			// bindEditTextRow uses this flag to avoid adding them twice.
			needsEditListeners = !vh.hasEditListeners;
		}
		// The tag is what EditFocusListener reads to build the "text <number>" key, and a recycled
		// row may now stand at another position.
		if (position > 7) {
			vh.editText.setTag(moduleNo);
		}

		// Any row may be recycled from another setting type, so gravity, checkbox, edit field,
		// padding, error, background and divider are reset before binding.
		vh.nameText.setGravity(Gravity.NO_GRAVITY);
		vh.checkBox.setVisibility(View.GONE);
		vh.editTextLayout.setVisibility(c instanceof CheckboxSetting ? View.VISIBLE : View.GONE);
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.settingRelativeLayout);
		int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		linearLayout.setPadding(padding, 0, padding, 0);
		TextView errorTextView = (TextView) v.findViewById(R.id.textView_keyValue);
		errorTextView.setError(null);
		v.setBackgroundResource(R.drawable.list_row_background);

		View divider = v.findViewById(R.id.divider);
		divider.setVisibility(View.VISIBLE);

		// Section headers have their own height. An unchecked header hides
		// its divider.
		boolean isHeader = (c instanceof SwitchSetting);
		if (!isHeader) {
			v.setMinimumHeight(getContext().getResources().
					getDimensionPixelSize(R.dimen.setting_item_vertical_height));
		}else {
			v.setMinimumHeight(getContext().getResources().getDimensionPixelSize(R.dimen.setting_header_vertical_height));
			if (!((SwitchSetting) c).isChecked()) {
				divider.setVisibility(View.INVISIBLE);
			}
		}
		// Differentiate the different setting controls
		if (c instanceof PlainSetting) {
			bindSwitchRow(v, c, parent);
		} else if (c instanceof ToggleSetting) {
			bindCheckBoxRow(v, c, vh);
		} else if (c instanceof ListViewSetting) {
			bindListRow(v, c, vh, parent, position);
		} else if (c instanceof CheckboxSetting) {
			bindEditTextRow(v, c, vh ,needsEditListeners);
		} else {
			bindTextRow(v, c);
			if (isHeader)
				v.setBackgroundResource(R.color.header_view);
		}

		// Must run after the bind helpers, because it edits the value text they set.
		markInvalidValue(v, c);
		return v;
	}

	/**
	 * Section headers cannot be selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		SettingItem item = getItem(position);
		return !(item instanceof SwitchSetting);
	}
}
