package com.cytatix.emnetwork.network;

/**
 * Both callbacks run on the worker thread that made the request.
 */
public interface RequestListener {

	/**
	 * Callback that is fired when a response is received.
	 */
	public void onResponse(int responseCode, String body);

	/**
	 * Callback that is fired when a failure occurrs while making the request.
	 */
	public void onFailure();
}
