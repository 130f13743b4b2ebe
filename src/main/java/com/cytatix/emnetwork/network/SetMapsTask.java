/*
 * Sends a GET to the project's setMaps path with the prefixed username, retrying up to three times
 * with 5 s pauses, then calls onFailure. The listener gets the body only for a 200 reply; any
 * other code is retried.
 */
package com.cytatix.emnetwork.network;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

class SetMapsTask implements Runnable {

	private final String username;
	private final String password;
	private final SetMapsRequest api;
	private final RequestListener listener;
	private final String projectId;

	SetMapsTask(SetMapsRequest api, String username, String password,
			String projectId, RequestListener listener) {

		this.api = api;
		this.username = username;
		this.password = password;
		this.projectId = projectId;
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
				// Credentials are written to the shared static fields on each attempt, because
				// buildUrl and executeGet read them from there.
				ApiClient.setUsername("epson-" + username);
				ApiClient.setPassword(password);
				// For example, projectId 42 gives the path /v1/projects/42/setMaps/ after the
				// host.
				String endpoint = api.buildUrl("/v1/projects/") + projectId
						+ "/setMaps/";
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

			delay = 5000;
			retryCount++;

		} while (retryCount < 3);

		// notify failure
		if (listener != null) {
			listener.onFailure();
		}
	}
}
