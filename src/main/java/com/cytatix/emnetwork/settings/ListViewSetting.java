/*
 * Setting that sizes a list to the space left in the base view and then scrolls the list back to
 * its top.
 */
package com.cytatix.emnetwork.settings;

import android.app.Activity;
import android.widget.ListView;

import com.cytatix.emnetwork.R;

public class ListViewSetting extends SettingItem {

    private Activity activity;

    public ListViewSetting(String name, Object value, Boolean locked, Activity activity) {
        super(name, value, locked);
        this.activity = activity;
    }

    public int computeListHeight(int listHeight) {
        int baseHeight = activity.findViewById(R.id.listViewBase).getHeight();
        int listHeightTemp = baseHeight - listHeight;
        // E.g. base 800 and list 300 give 500; base 200 and list 300 leave no room, so the fixed
        // item height is used.
        if(listHeightTemp <= 0) {
            listHeight = activity.getResources().getDimensionPixelSize(R.dimen.setting_item_vertical_height);
        } else {
            listHeight = listHeightTemp;
        }

        activity.onContentChanged();
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        listView.setSelection(0);
        return listHeight;
    }
}
