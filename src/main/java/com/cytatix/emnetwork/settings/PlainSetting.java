/*
 * Setting with only the name, value and lock from SettingItem.
 */
package com.cytatix.emnetwork.settings;

public class PlainSetting extends SettingItem {

    public PlainSetting(String name, Object value, Boolean locked) {
        super(name, value, locked);
    }
}
