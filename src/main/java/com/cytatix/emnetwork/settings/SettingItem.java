package com.cytatix.emnetwork.settings;

import android.app.Activity;

/**
 * Base for all settings: a name, a value and a Boolean passed in as enabled or clickAwayEnable.
 */
public class SettingItem {

    private String name;
    private Boolean enabled;
    protected Object value;

    public SettingItem(String name, Object value, Boolean enabled){
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }

    Boolean getEnabled(){
        return this.enabled;
    }

    /**
     * Does nothing here; pickers and text inputs override it.
     */
    public void showDialog(Activity activity, int dialogId){ }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getName() {return name;}

    public Object getValue() {return this.value;}
}
