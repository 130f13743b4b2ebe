/*
 * Settings screen for the UniversalPatchPanel layout. onCreate sets the title, loads the layout's
 * plist, adds print options and sequence items, then sets up the list and binds Next to a new
 * UniversalPatchPanelLabel. Unlike the cable layouts, it adds no end items.
 */
package com.cytatix.emnetwork.activities;

import android.os.Bundle;

import com.cytatix.emnetwork.label.UniversalPatchPanelLabel;
import com.cytatix.emnetwork.plist.ResourceHelper;

import java.util.HashMap;

public class UniversalPatchPanelActivity extends LayoutSettingActivity {

    @Override
    protected void addSequenceItems(HashMap<String, Object> extras) {
        super.addSequenceItems(extras);
        // After the base items come the lines-between-labels and sequence checkboxes, then the
        // increment, the floor-and-grid checkbox, and finally the location and port fields in the
        // order below, all with hideItem false.
        Boolean hideItem = false;
        addCheckItem(extras, "includeLinesBetweenLabels");
        addCheckItem(extras, "sequence");
        addOptionItem(extras, "increment", hideItem);
        addCheckItem(extras, "floorAndGridLocation");
        addOptionItem(extras, "rackNumber", hideItem);
        addOptionItem(extras, "floorNumber", hideItem);
        addOptionItem(extras, "spaceNumber", hideItem);
        addOptionItem(extras, "gridLocation", hideItem);
        addOptionItem(extras, "rackLocation", hideItem);
        addOptionItem(extras, "portWidth", hideItem);
        addOptionItem(extras, "portNumber", hideItem);
    }

    @Override
    protected void addPrintOptions(HashMap<String, Object> extras) {
        super.addPrintOptions(extras);
        Boolean hideItem = false;
        // The port count is added before the label width, and this layout adds no tape length
        // option.
        addOptionItem(extras, "numberOfPorts", hideItem);
        addLabelWidthItem();
        addOptionItem(extras, "copies", hideItem);
        addOptionItem(extras, "fontSize", hideItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ResourceHelper resHelper = new ResourceHelper(this);

        setActionBarTitle(resHelper.getStringValue("UniversalPatchPanel"));
        HashMap<String, Object> extras = loadSettings("layouts/UniversalPatchPanel.plist");
        addPrintOptions(extras);
        addSequenceItems(extras);
        // setupListView() runs straight after the sequence items, with no addEndItems() call in
        // between.
        setupListView(this, extras);
        setNextClickListener(new UniversalPatchPanelLabel());
    }
}
