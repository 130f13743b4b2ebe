/*
 * Serializable category tree read from a property-list map: fromMap fills the fields and builds
 * one child per entry under SubCategories, recursing to any depth. Two categories are equal when
 * their identifiers match ignoring case, and hashCode follows the same rule so categories work as
 * map keys or set members.
 */
package com.cytatix.emnetwork.label;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LabelCategory implements Serializable{

    private String identifier = null;
    private String subTitle = null;
    private List<LabelCategory> subCategories = null;
    private String imageKey = null;
    private Boolean enabled = null;

    public LabelCategory () {
    }

    /**
     * @return this.identifier
     */
    public String getIdentifier() {
        return this.identifier;
    }

    /*
        Assign fields from a map, recursing if SubCategories are present.
     */
    @SuppressWarnings("unchecked")
    public void fromMap(HashMap<String, Object> d){
        // Each value is cast directly, so a key of the wrong type throws ClassCastException and a
        // missing key leaves the field null.
        this.identifier = (String) d.get("Identifier");
        this.subTitle = (String) d.get("SubTitle");
        this.imageKey = (String) d.get("ImageKey");
        this.enabled = (Boolean) d.get("Enabled");
        ArrayList<HashMap<String, Object>> cats = (ArrayList<HashMap<String, Object>>) d.get("SubCategories");
        // Without SubCategories the field is left as it was, null for a new object, so
        // getSubCategories may return null.
        if (cats != null){
            List<LabelCategory> subCats = new ArrayList<>();
            for (HashMap<String, Object> c : cats){
                LabelCategory cat = new LabelCategory();
                cat.fromMap(c);
                subCats.add(cat);
            }
            this.subCategories = subCats;
        }
    }

    /**
     *
     * @return this.imageKey
     */
    public String getImageKey() {
        return this.imageKey;
    }


    /**
     * Get a list of sub-categories.
     * @return a list of sub-categories
     */
    public List<LabelCategory> getSubCategories() {
        return this.subCategories;
    }

    /**
     *
     * @return this.subTitle
     */
    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     *
     * @return true if the category is enabled, otherwise false.
     */
    public boolean isEnabled() {
        // Requires Enabled to have been present in the map, since enabled is unboxed here.
        return this.enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LabelCategory) {
            LabelCategory cat = (LabelCategory) o;
            return cat.getIdentifier().equalsIgnoreCase(this.identifier);
        } else {
            // Anything that is not a LabelCategory falls back to identity comparison.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: the identifier, ignoring case.
        return identifier == null ? 0 : identifier.toLowerCase(Locale.ROOT).hashCode();
    }
}
