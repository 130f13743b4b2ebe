/*
 * Sets up the cable wrap label screen from its own layout plist, adding tape length, copies and
 * font size to the print options. The next button uses a KeyedImage.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.os.Bundle;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.model.KeyedImage;

import java.util.HashMap;

public class CableWrapActivity extends FlukeCableIdSetupActivity {
    @Override
    protected void addPrintOptions(HashMap plist) {
        super.addPrintOptions(plist);
        // Label width is added after the base options and before tapeLength, copies and fontSize.
        this.addLabelWidthItem();

        Boolean isLocked = false;
        addOptionItem(plist, "tapeLength", isLocked);
        addOptionItem(plist, "copies", isLocked);
        addOptionItem(plist, "fontSize", isLocked);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        String title = this.getString(R.string.LinkWareCableWrap);
        setActionBarTitle(title);

        // Print options and the header item are added to this plist before setupListView builds
        // the list from it.
        HashMap plist = loadSettings("layouts/LinkWareCableWrap.plist");
        addPrintOptions(plist);
        addHeaderItem(plist);
        setupListView(this, plist);

        setNextClickListener(new KeyedImage());
        setupSelectListener();
        loadCableIds();
	}

}
