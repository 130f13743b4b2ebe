package com.epson.lwprint.sdk.nsd.util;

/**
 * Stand-in for the printer SDK: mDNS constants.
 */
public final class DNSConstants {

    /** The multicast DNS port (RFC 6762). */
    public static final int MDNS_PORT = 5353;
}
