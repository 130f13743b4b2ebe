package com.cytatix.emnetwork.settings;

/**
 * A setting item with a checked flag that starts unchecked.
 */
public class EditTextSetting extends SettingItem {

    boolean checked = false;

    public EditTextSetting(String name, Object value, Boolean clickAwayEnable) {
        super(name, value, clickAwayEnable);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked () {
        return checked;
    }
}
