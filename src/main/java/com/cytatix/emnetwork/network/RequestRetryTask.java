/*
 * Fetches one page of projects with GET, making up to three attempts with a 5 s pause before each
 * retry, then calls onFailure. Unlike login, any non-200 reply makes executeGet return false, so
 * server rejections are retried too.
 */
package com.cytatix.emnetwork.network;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class RequestRetryTask implements Runnable {

	private final String username;
	private final String password;
	private final ProjectsFetcher api;
	private final RequestListener listener;
	private final int offset;
	private final String status;

	RequestRetryTask(ProjectsFetcher api, String username, String password,
			int offset, String status, RequestListener listener) {

		this.api = api;
		this.username = username;
		this.password = password;
		this.offset = offset;
		this.status = status;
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
				// The prefixed username and the password go into ApiClient's static fields before
				// the URL is built, because buildUrl and the auth header both read them. They are
				// reset on each attempt because other request threads write the same fields.
				ApiClient.setUsername("epson-" +username);
				ApiClient.setPassword(password);
				String endpoint = api.buildProjectsUrl(offset, status);
				success = ApiClient.executeGet(new URL(endpoint), listener);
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

			// Same schedule as LoginTask: an immediate first try, then 5000 ms before the second
			// and the third.
			delay = 5000;
			retryCount++;

		} while (retryCount < 3);

		// notify failure
		if (listener != null) {
			listener.onFailure();
		}
	}
}
