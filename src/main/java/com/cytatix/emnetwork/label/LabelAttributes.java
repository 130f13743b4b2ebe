package com.cytatix.emnetwork.label;

import android.content.Context;

import com.cytatix.emnetwork.plist.PlistReader;
import com.cytatix.emnetwork.plist.RangeParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Option lists for label attributes and cable diameters, filled from plist assets by load().
 */
public class LabelAttributes {

    private HashMap<String, List<List<String>>> attributes;
    private LinkedHashMap<String, String> cableDiameters;

    public LabelAttributes() {
        this.attributes = new HashMap<>();
        this.cableDiameters = new LinkedHashMap<>();
    }

    /**
     * Verify whether a list contains no invalid strings.
     * @param cell list with the description
     * @return true if all the items in the list is valid, otherwise false
     */
    private Boolean allValid(List<String> cell) {
        Boolean flag = true;
        for (String s : cell) {
            if (!isValid(s)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the cable diameter options as a
     *  list of lists (List<List<String>>) in the format given by the LabelAttributes object.
     * @return a single list holding all cable diameter names
     */
    private List<List<String>> cableDiameterOptions() {
        // Diameter names keep plist order and are all placed in one inner list.
        List<List<String>> options = new ArrayList<>();
        List<String> arr = new ArrayList<>();

        for (String k : cableDiameters.keySet()) {
           arr.add(k);
        }

        options.add(arr);

        return options;
    }

    /**
     * Load the lists of possible values for each attribute from Attributes.plist.
     */
    @SuppressWarnings("unchecked")
    private void loadAttributes(Context context){
        Object o = PlistReader.loadPlistFromAssets(context, "layouts/Attributes.plist");
        if (o instanceof HashMap<?, ?>) {
            HashMap<Object, Object> attributes = (HashMap<Object, Object>) o;
            for (Object key : attributes.keySet()) {
                Object value = attributes.get(key);
                String k = (String) key;
                List<List<String>> options = new ArrayList<>();
                // A list whose entries are all ranges expands each entry into its own option
                // column. If any entry is not a range, the whole list is kept as one literal
                // column.
                if (value instanceof ArrayList<?>) {
                    List<String> l = (List<String>) value;
                    if (allValid(l)) {
                        for (String s : l) {
                            options.add(parseValues(s));
                        }
                    } else {
                        options.add(l);
                    }
                } else if (value instanceof String) {
                    String s = (String) value;
                    if (isValid(s)) {
                        options.add(parseValues(s));
                    } else {
                        // Strings that are not ranges are dropped, and the key is not stored.
                        continue;
                    }
                } else {
                    continue;
                }
                this.attributes.put(k, options);
            }
        }
    }

    private List<String> parseValues(String s) {
        List<String> res = new ArrayList<>();
        // Integers become decimal strings; results of other types are skipped.
        for (Object sr : RangeParser.parse(s)) {
            if (sr instanceof Integer) {
                res.add(sr.toString());
            } else if (sr instanceof String) {
                res.add((String) sr);
            }
        }
        return res;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadCableDiameters(Context context) {
        Object o = PlistReader.loadPlistFromAssets(context, "layouts/CableDiameter.plist");
        if (o instanceof ArrayList<?>) {
            List<Object> cables = (List<Object>) o;
            for (Object cable : cables) {
                if (cable instanceof HashMap<?, ?>) {
                    HashMap<Object, Object> map = (HashMap<Object, Object>) cable;
                    // A repeated name overwrites the earlier value but keeps its first position.
                    for (Object k : map.keySet()) {
                        ((LinkedHashMap) cableDiameters).put((String) k, map.get(k));
                    }
                }
            }
        }
    }

    /**
     * Checks whether request string contains with valid number
     * @param s request string
     * @return true is it's valid, otherwise false
     */
    private Boolean isValid(String s) {
        Boolean flag = true;
        Matcher numericMatcher = RangeParser.numericRangePattern.matcher(s);
        Matcher letterMatcher = RangeParser.letterRangePattern.matcher(s);
        // Valid only if the whole string matches the numeric or the letter range pattern.
        if (!numericMatcher.matches() && !letterMatcher.matches()) {
            flag = false;
        }
        return flag;
    }

    /**
     * Return a list of possible attribute values for a given attribute name
     * @param name attribute name like "cableDiameter"
     * @return null if the given attribute name is not found
     */
    public List<List<String>> getAttributes(String name) {
        // "cableDiameter" is matched ignoring case; other names must match exactly.
        if (name.equalsIgnoreCase("cableDiameter")) {
            return cableDiameterOptions();
        } else {
            if (this.attributes.containsKey(name))
                return this.attributes.get(name);
        }
        return null;
    }

    /**
     * Load definitions from property lists.
     */
    public void load(Context context) {
        loadAttributes(context);
        loadCableDiameters(context);
    }

    /**
     * Get the cableDiameter
     * @param diameter diameter of a piece of cable
     * @return diameter
     */
    public String getCableDiameter(String diameter) {
        if (cableDiameters.containsKey(diameter)) {
            Object value = cableDiameters.get(diameter);
            // Unknown names and values that are not strings both yield null.
            if (value instanceof String){
                return (String) value;
            }
        }
        return null;
    }
}
