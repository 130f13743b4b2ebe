/*
 * Posts the login body up to three times, sleeping 5 s before each retry, and calls onFailure only
 * after the third failed attempt. A 400 or 401 reply counts as success here, because executePost
 * returns true for it.
 */
package com.cytatix.emnetwork.network;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class LoginTask implements Runnable {

	private final String body;
	private final LoginRequest api;
	private final RequestListener listener;

	LoginTask(LoginRequest api, String body, RequestListener listener) {

		this.api = api;
		this.body = body;
		this.listener = listener;
	}

	@Override
	public void run() {

		int retryCount = 0;
		boolean success = false;
		int delay = 0;

		do {

			try {
				if (delay > 0) {
					Thread.sleep(delay);
				}

				// Rewrites the shared static credentials on every attempt, overwriting whatever
				// another request thread set.
				ApiClient.setUsername("API_USERNAME_PLACEHOLDER");
				ApiClient.setPassword("API_PASSWORD_PLACEHOLDER");

				String endpoint = api.buildUrl(LoginRequest.LOGIN_PATH);
				success = ApiClient.executePost(new URL(endpoint), body,
						listener);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				success = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
				success = false;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			}

			if (success) {
				return;
			}

			// No wait before the first try; 5000 ms before the second and the third.
			delay = 5000;
			retryCount++;

		} while (retryCount < 3);

		// notify failure
		if (listener != null) {
			listener.onFailure();
		}
	}
}
