/*
 * Lets the user choose cable IDs from the selected project for labelling. loadCableIds shows a
 * wait dialog and sends a SetMapsRequest built from the stored fluke id, remember token and
 * project id. populateCableList flattens cableIdData into one unchecked ToggleSetting row per test
 * name, or a single placeholder row when there are none. hasNoSelection and
 * collectSelectedCableIds read the checked rows, and saveSettings passes the checked names to
 * EmNetworkApplication.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.LayoutSettingActivity;
import com.cytatix.emnetwork.label.Label;
import com.cytatix.emnetwork.model.ProjectDetailsResponse;
import com.cytatix.emnetwork.model.ProjectDetailsResponse.LabelSet;
import com.cytatix.emnetwork.model.ProjectDetailsResponse.ProjectItem;
import com.cytatix.emnetwork.model.ProjectDetailsResponse.TestInfo;
import com.cytatix.emnetwork.network.SetMapsRequest;
import com.cytatix.emnetwork.settings.ListViewSetting;
import com.cytatix.emnetwork.settings.SettingItem;
import com.cytatix.emnetwork.settings.SwitchSetting;
import com.cytatix.emnetwork.settings.ToggleSetting;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlukeCableIdSetupActivity extends LayoutSettingActivity {
	/**
	 * Read only by collectCableIds; while it is null the list is built as if the project had no
	 * cable IDs.
	 */
	protected ProjectDetailsResponse cableIdData;
	
	/**
	 * The layout resource is stored in the inherited field here, in the constructor, so it is
	 * already set before any lifecycle method runs.
	 */
	public FlukeCableIdSetupActivity() {
		layoutResId = R.layout.activity_fluke_layout_setting;
	}

	@Override
	protected void updateNextButton() {
		// Status codes 0 and 2 enable NEXT, 1 disables it, others leave it unchanged
		switch (AppUtils.getPrinterStatusCode()) {
		case 0:
		case 2:
			findViewById(R.id.button_linkware_next).setEnabled(true);
			break;
		case 1:
			findViewById(R.id.button_linkware_next).setEnabled(false);
			break;
		}
	}

	protected void setupSelectListener() {
		findViewById(R.id.button_linkware_select).setOnClickListener(
				new SelectAllClickListener(this));
	}

	/**
	 * Walks settingItems in list order and keeps the names of checked ToggleSetting rows, skipping
	 * every other row type; an empty list means nothing is checked.
	 */
	protected List<String> collectSelectedCableIds() {
		List<String> cableIdInfos = new ArrayList<String>();
		for (SettingItem item : settingItems) {
			if (item instanceof ToggleSetting) {
				ToggleSetting toggleItem = (ToggleSetting) item;
				if (toggleItem.isChecked()) {
					cableIdInfos.add(toggleItem.getName());
				}
			}
		}
		return cableIdInfos;
	}

	/**
	 * The wait dialog is shown before the request is built, so the catch branch must dismiss it.
	 */
	protected void loadCableIds() {
		String flukeId = AppPreferences.getFlukeId(this);
		String token = AppPreferences.getRememberToken(this);
		String projectId = EmNetworkApplication.getSelectedProject().getId();
		showWaitDialog();
		try {
			// If building the request throws, the callback never runs and
			// postDismissWaitDialog is called instead.
			new SetMapsRequest(flukeId, token, projectId,
					new LoadCallback(this, this));
		} catch (Exception e) {
			e.printStackTrace();
			postDismissWaitDialog();
		}
	}

	/**
	 * Applies the same test as collectSelectedCableIds but stops at the first checked toggle; it
	 * returns true for an empty settingItems list.
	 */
	protected boolean hasNoSelection() {
		boolean hasNoSelection = true;
		for (SettingItem item : settingItems) {
			if ((item instanceof ToggleSetting)
					&& ((ToggleSetting) item).isChecked()) {
				hasNoSelection = false;
				break;
			}
		}
		return hasNoSelection;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.listViewBase).addOnLayoutChangeListener(
				new CableListLayoutListener(this));
	}

	protected void populateCableList() {
		List<String> cableIds = collectCableIds();
		((Button) findViewById(R.id.button_linkware_select)).setEnabled(cableIds.size() > 0);
		// With no IDs, the select button stays disabled and one placeholder row is added;
		// otherwise listViewBase gets height 0 and weight 1 so it fills the remaining height of
		// its LinearLayout parent. Rows are appended without clearing settingItems first.
		if (cableIds.size() == 0) {
			// When no Cable IDs are found
			settingItems.add(new ListViewSetting(
					getString(R.string.NoCableIdFound), "", true, this));
		} else {
			// Add all the cable ID items
			((LinearLayout) findViewById(R.id.listViewBase))
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			for (final String cableId : cableIds) {
				addCableItem(cableId);
			}
		}
		// Rows were added straight to settingItems, so the adapter must be told before the list
		// shows them.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setNextClickListener(Label label) {
		// Sets the NEXT button's enabled state from the printer status before its click listener
		// is attached.
		updateNextButton();

		// Setup NEXT button listener
		findViewById(R.id.button_linkware_next).setOnClickListener(
				new PrintClickListener(this, label));

		// Setup button text size reset handler
		findViewById(R.id.button_linkware_select).addOnLayoutChangeListener(
				new ButtonTextSizeListener(this));
	}

	@Override
	protected void saveSettings(Label label) {
		// The base settings are saved first; the selected names then replace the stored ones, and
		// the index restarts at the first name.
		super.saveSettings(label);
		// The stored names and the name index are reset together on every save.
		EmNetworkApplication.setNames(collectSelectedCableIds());
		EmNetworkApplication.setNameIndex(0);
	}

	/**
	 * Adds an unchecked switch row titled with the selected project's name, followed by the
	 * section header that the cable rows sit under.
	 */
	protected void addHeaderItem(HashMap item) {
		SwitchSetting listViewItem = new SwitchSetting(EmNetworkApplication.getSelectedProject().getName(), "", false);
		listViewItem.setChecked(false);
		settingItems.add(listViewItem);
		addSectionHeader(getString(R.string.SelectCableID));
	}

	protected void addCableItem(final String name) {
		ToggleSetting listViewItem = new ToggleSetting(name, "", false);
		settingItems.add(listViewItem);
	}

	/**
	 * Takes one name from each TestInfo of every label set in every project, in nesting order;
	 * duplicate names are kept.
	 */
	private List<String> collectCableIds() {
		List<String> cableIds = new ArrayList<String>();
		if (cableIdData != null) {
			for (ProjectItem project : cableIdData.getProjects()) {
				for (LabelSet labelSet : project.getLabelSets()) {
					for (TestInfo testInfo : labelSet.getTestInfos()) {
						cableIds.add(testInfo.getName());
					}
				}
			}
		}
		return cableIds;
	}

	/**
	 * Sizes are in pixels, because both Paint.setTextSize and COMPLEX_UNIT_PX use pixels; 16 px of
	 * the button's width is kept free.
	 */
	void fitButtonText(Button button, float defaultTextSize) {
		float buttonWidth = button.getWidth();
		float containerWidth = buttonWidth - 16;

		// Autofit text
		float textSize = defaultTextSize;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		float textWidth = paint.measureText(button.getText().toString());
		// The size drops by 1 until the text fits or reaches the floor of 4. For example, with a
		// default of 20 on a button of width 0, the container width is -16, so no text fits, and
		// the loop goes 19, 18, … 5, then stops at 4.
		while (containerWidth < textWidth) {
			textSize -= 1f;
			if (textSize <= 4) {
				textSize = 4;
				break;
			}
			paint.setTextSize(textSize);
			textWidth = paint.measureText(button.getText().toString());
		}

		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}
