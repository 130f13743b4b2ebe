/*
 * Starts a LoginTask on a new max-priority thread as soon as it is constructed; the result arrives
 * through the listener on that thread.
 */
package com.cytatix.emnetwork.network;

public class LoginRequest extends ApiClient {

	static String LOGIN_PATH = "/v1/users/login";

	public LoginRequest(String body, RequestListener listener) {

		Thread t = new Thread(new LoginTask(this, body, listener));
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();

	}
}
