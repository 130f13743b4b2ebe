/*
 * Setting with an on-by-default flag; setChecked and setSelected both write that same flag.
 */
package com.cytatix.emnetwork.settings;

public class ToggleSetting extends SettingItem {

    boolean checked = true;

    public ToggleSetting(String name, Object value, Boolean locked) {
        super(name, value, locked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Same effect as setChecked.
     */
    public void setSelected(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

}
