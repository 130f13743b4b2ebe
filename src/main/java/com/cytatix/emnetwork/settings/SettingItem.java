package com.cytatix.emnetwork.settings;

import android.app.Activity;

/**
 * Base for all settings: a name, a value and a locked flag that keeps a picker from opening.
 */
public class SettingItem {

    private String name;
    private Boolean locked;
    protected Object value;

    public SettingItem(String name, Object value, Boolean locked){
        this.name = name;
        this.value = value;
        this.locked = locked;
    }

    Boolean isLocked(){
        return this.locked;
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
