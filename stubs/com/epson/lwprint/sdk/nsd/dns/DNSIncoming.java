package com.epson.lwprint.sdk.nsd.dns;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Stand-in for the printer SDK: a received DNS message. Only the 12-byte header is read; the
 * flags tell a query from a response and carry the response code.
 */
public class DNSIncoming {

    private final int flags;

    public DNSIncoming(DatagramPacket packet) throws IOException {
        if (packet.getLength() < 12) {
            throw new IOException("DNS message shorter than its header: " + packet.getLength());
        }
        byte[] data = packet.getData();
        int offset = packet.getOffset();
        flags = ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
    }

    /** True when the response code (the low four flag bits) is 0, no error. */
    public boolean isValidResponseCode() {
        return (flags & 0x000f) == 0;
    }

    /** True when the QR flag bit is clear. */
    public boolean isQuery() {
        return (flags & 0x8000) == 0;
    }
}
