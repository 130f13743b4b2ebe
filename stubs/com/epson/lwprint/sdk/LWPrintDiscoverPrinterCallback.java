package com.epson.lwprint.sdk;

import java.util.Map;

/**
 * Stand-in for the printer SDK: told about printers that discovery finds or loses.
 */
public interface LWPrintDiscoverPrinterCallback {

    void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printer);

    void onRemovePrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printer);
}
