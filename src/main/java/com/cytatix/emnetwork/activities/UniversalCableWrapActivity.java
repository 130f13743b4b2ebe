/*
 * Settings screen for the UniversalCableWrap layout. onCreate sets the title, loads the layout's
 * plist, adds print options, sequence items and end items, then sets up the list and binds Next to
 * a new UniversalCableWrapLabel.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.UniversalCableWrapLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class UniversalCableWrapActivity extends LayoutSettingActivity {

    @Override
    protected void addSequenceItems(HashMap<String, Object> extras) {
        super.addSequenceItems(extras);
        // The base sequence items come first, then the floorAndGridLocation checkbox.
        addCheckItem(extras, "floorAndGridLocation");
    }

    @Override
    protected void addPrintOptions(HashMap<String, Object> extras) {
        super.addPrintOptions(extras);
        addLabelWidthItem();
        // hideItem is false for each option added here, after the base options and the label
        // width.
        Boolean hideItem = false;
        addOptionItem(extras, "tapeLength", hideItem);
        addOptionItem(extras, "copies", hideItem);
        addOptionItem(extras, "fontSize", hideItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResourceHelper resHelper = new ResourceHelper(this);

        setActionBarTitle(resHelper.getStringValue("UniversalCableWrap"));
        HashMap<String, Object> extras = loadSettings("layouts/UniversalCableWrap.plist");
        // Each add call reads the extras loaded from the plist, and all of them run before
        // setupListView().
        addPrintOptions(extras);
        addSequenceItems(extras);
        addEndItems(extras);
        setupListView(this, extras);
        setNextClickListener(new UniversalCableWrapLabel());
    }
}
