/*
 * Starts a SetMapsTask on a new max-priority thread on construction; the outcome reaches the
 * listener from that thread.
 */
package com.cytatix.emnetwork.network;

public class SetMapsRequest extends ApiClient {

	public SetMapsRequest(String username, String password, String projectId,
			RequestListener listener) {

		Thread t = new Thread(new SetMapsTask(this, username, password,
				projectId, listener));

		t.setPriority(Thread.MAX_PRIORITY);
		t.start();

	}
}
