package com.epson.lwprint.sdk;

/**
 * Stand-in for the printer SDK: the connection types discovery searches.
 */
public enum LWPrintDiscoverConnectionType {
    ConnectionTypeAll
}
