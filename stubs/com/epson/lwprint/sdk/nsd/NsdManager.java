package com.epson.lwprint.sdk.nsd;

import com.epson.lwprint.sdk.nsd.dns.DNSIncoming;

import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Stand-in for the printer SDK: the mDNS manager that SocketListener reads from. It holds the
 * socket, group and local host, keeps no records, so it answers no query and ignores responses.
 * It cannot reopen its socket, so recover() closes it.
 */
public class NsdManager {

    private final String name;
    private final MulticastSocket socket;
    private final InetAddress group;
    private final HostInfo localHost;
    private volatile boolean closed;

    public NsdManager(String name, MulticastSocket socket, InetAddress group, HostInfo localHost) {
        this.name = name;
        this.socket = socket;
        this.group = group;
        this.localHost = localHost;
    }

    public String getName() {
        return name;
    }

    /** The stand-in is never cancelled. */
    public boolean isCanceling() {
        return false;
    }

    public boolean isCanceled() {
        return false;
    }

    /** Closed only by recover(). */
    public boolean isClosing() {
        return false;
    }

    public boolean isClosed() {
        return closed;
    }

    public MulticastSocket getSocket() {
        return socket;
    }

    public HostInfo getLocalHost() {
        return localHost;
    }

    public InetAddress getGroup() {
        return group;
    }

    public void handleQuery(DNSIncoming message, InetAddress address, int port) {
    }

    public void handleResponse(DNSIncoming message) {
    }

    public void recover() {
        closed = true;
        socket.close();
    }
}
