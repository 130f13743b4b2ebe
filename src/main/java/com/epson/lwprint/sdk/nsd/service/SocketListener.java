/*
 * Background daemon thread that reads multicast DNS datagrams from the manager's socket until the
 * manager is canceled. It parses each datagram and passes queries and responses to the manager. A
 * socket failure while the manager is not shutting down makes it call the manager's recover.
 */
package com.epson.lwprint.sdk.nsd.service;

import com.epson.lwprint.sdk.nsd.NsdManager;
import com.epson.lwprint.sdk.nsd.dns.DNSIncoming;
import com.epson.lwprint.sdk.nsd.util.DNSConstants;

import java.io.IOException;
import java.net.DatagramPacket;

public class SocketListener extends Thread {
	private final NsdManager dns;

	public SocketListener(NsdManager dns) {
		super("SocketListener(" + (dns != null ? dns.getName() : "") + ")");
		this.setDaemon(true);
		this.dns = dns;
	}

	@Override
	public void run() {
		try {
			byte buf[] = new byte[8972];
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			while (!dns.isCanceling() && !dns.isCanceled()) {
				// receive shrinks the packet length to the size of the last datagram, so it is
				// restored each time; otherwise a later, larger datagram would be cut short.
				packet.setLength(buf.length);
				dns.getSocket().receive(packet);
				// receive blocks, so the state is checked again because it may have changed while
				// waiting.
				if(dns.isCanceling() || dns.isCanceled() || dns.isClosing() || dns.isClosed()) {
					break;
				}
				try {
					if (dns.getLocalHost().shouldIgnorePacket(packet)) {
						continue;
					}

					DNSIncoming msg = new DNSIncoming(packet);
					if (msg.isValidResponseCode()) {
						if (msg.isQuery()) {
							// A query from a port other than the mDNS port also gets a direct
							// reply to its sender.
							if (packet.getPort() != DNSConstants.MDNS_PORT) {
								dns.handleQuery(msg, packet.getAddress(), packet.getPort());
							}
							// Always multicast the response
							dns.handleQuery(msg, dns.getGroup(), DNSConstants.MDNS_PORT);
						} else {
							dns.handleResponse(msg);
						}
					}
				} catch (IOException e) {
					// A bad datagram is skipped and the loop goes on reading.
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// Closing the socket during shutdown also ends receive with an exception, so recovery
			// runs only when no shutdown is under way.
			if (!dns.isCanceling() && !dns.isCanceled() && !dns.isClosing() && !dns.isClosed()) {
				e.printStackTrace();
				dns.recover();
			}
		}
	}
}
