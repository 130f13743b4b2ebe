/*
 * Maps small indices to sizes. Indices 1–6 give 4, 6, 9, 12, 18 and 24, the keys of the
 * PrinterModels tables. Indices 8 and 9 repeat the values 24 and 36.
 */
package com.cytatix.emnetwork.plist;

import java.util.HashMap;
import java.util.Map;

/**
 * holds values for mapping indices to their actual sizes
 */
public class SizeTable {

    /**
     * The map is public and mutable, and get returns null for indices outside 0–11.
     */
    public static final Map<Integer, Integer> lookupTable = new HashMap<>();
    static {
        lookupTable.put(0, 0);
        lookupTable.put(1, 4);
        lookupTable.put(2, 6);
        lookupTable.put(3, 9);
        lookupTable.put(4, 12);
        lookupTable.put(5, 18);
        lookupTable.put(6, 24);
        lookupTable.put(7, 36);
        lookupTable.put(8, 24);
        lookupTable.put(9, 36);
        lookupTable.put(10, 50);
        lookupTable.put(11, 100);
    }

}
