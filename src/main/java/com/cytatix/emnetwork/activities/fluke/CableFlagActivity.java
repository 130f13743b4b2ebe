/*
 * Sets up the cable flag label screen. It builds the settings list from the cable flag layout
 * plist plus the print options, then wires up the shared setup activity's next button, select-all
 * button and cable id loading.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.os.Bundle;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.model.LabelImage;

import java.util.HashMap;

public class CableFlagActivity extends FlukeCableIdSetupActivity {
    @Override
    protected void addPrintOptions(HashMap plist) {
        super.addPrintOptions(plist);
        // Label width is added after the base options and before cableDiameter, copies and
        // fontSize.
        this.addLabelWidthItem();

        Boolean isLocked = false;
        addOptionItem(plist, "cableDiameter", isLocked);
        addOptionItem(plist, "copies", isLocked);
        addOptionItem(plist, "fontSize", isLocked);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        String title = this.getString(R.string.LinkWareCableFlag);
        setActionBarTitle(title);

        // Print options and the header item are added to this plist before setupListView builds
        // the list from it.
        HashMap plist = loadSettings("layouts/LinkWareCableFlag.plist");
        addPrintOptions(plist);
        addHeaderItem(plist);
        setupListView(this, plist);

        setNextClickListener(new LabelImage());
        setupSelectListener();
        loadCableIds();
	}
}
