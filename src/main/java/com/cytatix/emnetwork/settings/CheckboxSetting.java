/*
 * Setting with an unchecked-by-default flag kept apart from the value passed to the constructor.
 */
package com.cytatix.emnetwork.settings;

public class CheckboxSetting extends SettingItem {

    boolean checked = false;

    public CheckboxSetting(String name, Object value, Boolean locked) {
        super(name, value, locked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked () {
        return checked;
    }
}
