/*
 * Looks up resource ids by name at runtime through Resources.getIdentifier, always within the
 * app's own package.
 */
package com.cytatix.emnetwork.plist;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resource helper promotes fast acquiring of resources ids by string names
 */
public class ResourceHelper {

    private Resources resources;
    private String packageName;

    public ResourceHelper(Context context) {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    /**
     * getIdentifier returns 0 when nothing matches, so getDrawableId returns 0, and getStringValue
     * then throws Resources.NotFoundException.
     */
    private int getResourceId(String type, String name) {
        return resources.getIdentifier(name, type, packageName);
    }

    public int getDrawableId(String name) {
        return getResourceId("drawable", name);
    }

    public String getStringValue(String name) {
        return resources.getString(getResourceId("string", name));
    }
}
