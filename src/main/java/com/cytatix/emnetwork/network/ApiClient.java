/*
 * Shared HTTP helpers for the request classes. Credentials live in static fields that each task
 * sets just before calling executeGet or executePost, so all threads share the last values
 * written. Both executors send the credentials as a Basic Authorization header, join the body
 * lines without line breaks, and pass the text with the status code to the listener. The returned
 * boolean tells the retry tasks whether a response was handed over. buildUrl also embeds the
 * URL-encoded credentials before the host.
 */
package com.cytatix.emnetwork.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Base64;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.plist.DialogHelper;
import com.cytatix.emnetwork.plist.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiClient implements ApiContract {

	/**
	 * Starts with '@' because buildUrl appends it straight after user:password.
	 */
	private static String host = "@service.example";
	private static String password = "";
	private static String username = "";

	public static final void showLiveAlert(Activity context, DialogInterface.OnClickListener listener) {
		DialogHelper.showErrorDialog(
				context,
				context.getString(R.string.LinkWareLiveAlert), listener);
	}
		
	
	public static final void showAlert(Activity context, String error, DialogInterface.OnClickListener listener) {
		// A null message falls back to the same text that showLiveAlert shows.
		if (error == null) {
			  error = context.getString(R.string.LinkWareLiveAlert);
		} 
		DialogHelper.showErrorDialog(context, error, listener);
	}


	/**
	 * Makes a get request to the specified url and calls the listener when
	 * data is received.
	 */
	public static final boolean executeGet(URL url, RequestListener listener)
			throws IOException {

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// 18 s read timeout; no connect timeout is set on GET, whereas executePost sets only a
		// connect timeout.
		connection.setReadTimeout(18000);
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP));

		int responseCode = connection.getResponseCode();
		Logger.logDebug("responseCode " + responseCode);
		// Any non-200 reply returns false without calling the listener, which makes the retry
		// tasks try again.
		if (responseCode != HttpURLConnection.HTTP_OK)	{
			connection.disconnect();
			return false;
		}

		BufferedReader response = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		StringBuffer data = new StringBuffer();

		String line;
		// readLine strips line breaks, so a multi-line body arrives joined into one line.
		while ((line = response.readLine()) != null) {
			data.append(line);
		}
		response.close();
		if (listener != null) {
			listener.onResponse(responseCode, data.toString());
		}
		connection.disconnect();
		return true;
	}

	/**
	 * Posts JSON to the specified url and calls the listener when data is
	 * received.
	 */
	public static final boolean executePost(URL url, String json,
			RequestListener listener) throws IOException {

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setDoInput(true);
		// Redirects are not followed, so a 3xx reply falls through to the false return below.
		connection.setInstanceFollowRedirects(false);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setConnectTimeout(18000);
		connection.setRequestProperty("Authorization",
				"Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP));
		connection.setRequestProperty("Content-Length", ""
				+ Integer.toString(json.getBytes().length));

		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				connection.getOutputStream(), "UTF-8"));
		writer.write(json);
		writer.flush();

		int responseCode = connection.getResponseCode();
		Logger.logDebug("responseCode " + responseCode);
		if (responseCode != HttpURLConnection.HTTP_OK) {
			
			// 400 and 401 bodies are read from the error stream and return true, so the listener
			// gets the server's message and the retry tasks stop instead of repeating a rejected
			// request.
			if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST
					|| responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
				BufferedReader response = new BufferedReader(new InputStreamReader(
						connection.getErrorStream()));
				StringBuffer data = new StringBuffer();

				String line;
				while ((line = response.readLine()) != null) {
					data.append(line);
				}
				response.close();
				if (listener != null) {
					listener.onResponse(responseCode, data.toString());
				}
				connection.disconnect();
				return true;
			}
			
			connection.disconnect();
			return false;
		}

		BufferedReader response = new BufferedReader(new InputStreamReader(
				connection.getInputStream()));
		StringBuffer data = new StringBuffer();

		String line;
		while ((line = response.readLine()) != null) {
			data.append(line);
		}
		response.close();
		if (listener != null) {
			listener.onResponse(responseCode, data.toString());
		}
		connection.disconnect();
		return true;
	}

	public static void setPassword(String password) {
		ApiClient.password = password;
	}

	public static void setUsername(String username) {
		ApiClient.username = username;
	}

	/**
	 * Credentials are URL-encoded so that '@' or ':' inside them cannot split the authority part.
	 * For example, password p@x becomes p%40x, giving scheme, user, colon, p%40x, then host and
	 * path.
	 */
	public String buildUrl(String path) {
		return "https://" + Uri.encode(username) + ":" + Uri.encode(password) + host + path;
	}
}
