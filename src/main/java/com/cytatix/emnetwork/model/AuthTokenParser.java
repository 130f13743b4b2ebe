package com.cytatix.emnetwork.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the organizations of the login answer: {"token": "...", "organizations": [{"name", "id",
 * "remember_token"}]}.
 */
public class AuthTokenParser {

	private List<JobEntry> jobEntries;

	/**
	 * On a JSON error the trace is printed and what was not read stays null.
	 */
	public AuthTokenParser(String response) {

		try {
			JSONObject root = new JSONObject(response);
			JSONArray organizations = root.getJSONArray("organizations");
			jobEntries = new ArrayList<JobEntry>();
			for (int i = 0; i < organizations.length(); i++) {
				jobEntries.add(new JobEntry(organizations.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<JobEntry> getJobEntries() {
		return jobEntries;
	}

	/**
	 * One organization: its name, its id (flukeId) and the remember token that signs its requests.
	 */
	public static class JobEntry {
		public String name;
		public String flukeId;
		public String rememberToken;

		JobEntry(JSONObject obj) {
			try {
				name = obj.getString("name");
				flukeId = obj.getString("id");
				rememberToken = obj.getString("remember_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
