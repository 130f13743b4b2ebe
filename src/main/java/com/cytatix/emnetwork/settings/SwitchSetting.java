/*
 * Setting with an on-by-default flag kept separately from the value given to the constructor.
 */
package com.cytatix.emnetwork.settings;

public class SwitchSetting extends SettingItem {
    private boolean checked = true;

    public SwitchSetting(String name, Object value, Boolean locked) {
        super(name, value, locked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
