package com.cytatix.emnetwork.plist;

/**
 * Lists the three print states: ready, printing and error.
 */
public enum PrintStatus {
    READY,
    PRINTING,
    ERROR
}
