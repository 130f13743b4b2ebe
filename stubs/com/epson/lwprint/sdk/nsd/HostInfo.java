package com.epson.lwprint.sdk.nsd;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Stand-in for the printer SDK: the local host of an NsdManager. Packets this host sent itself
 * are ignored.
 */
public class HostInfo {

    private final InetAddress address;

    public HostInfo(InetAddress address) {
        this.address = address;
    }

    public boolean shouldIgnorePacket(DatagramPacket packet) {
        return address != null && address.equals(packet.getAddress());
    }
}
