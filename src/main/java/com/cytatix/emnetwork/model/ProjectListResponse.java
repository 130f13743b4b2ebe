/*
 * Parses a JSON reply's "items" array into ProjectSummary objects and lets callers pick them by
 * status. An item with a bad key is still listed, holding the fields read before the error. A
 * missing or JSON null customer is stored as an empty string.
 */
package com.cytatix.emnetwork.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListResponse {

	/**
	 * Initialised here so the list is empty rather than null when the root or "items" fails to
	 * parse.
	 */
	private List<ProjectSummary> projects = new ArrayList<ProjectSummary>();

	/**
	 * On a JSON error projects keeps the items read before it, none at first.
	 */
	public ProjectListResponse(String response) {

		try {
			JSONObject root = new JSONObject(response);
			JSONArray items = root.getJSONArray("items");
			projects = new ArrayList<ProjectSummary>();
			for (int i = 0; i < items.length(); i++) {
				ProjectSummary summary = new ProjectSummary(
						items.getJSONObject(i));
				projects.add(summary);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Filters the projects by their status; null returns all of them
	public List<ProjectSummary> filterByStatus(String status) {

		if (status == null) {
			// Hands back the internal list itself, so changes to it alter this response.
			return projects;
		}

		List<ProjectSummary> results = new ArrayList<ProjectSummary>();
		for (int i = 0; i < projects.size(); i++) {
			ProjectSummary summary = projects.get(i);
			// Case-sensitive exact match; a summary whose status failed to parse is null and never
			// matches.
			if (status.equals(summary.getStatus())) {
				results.add(summary);
			}
		}
		return results;
	}

	public class ProjectSummary {
		String id;
		String status;
		String name;
		String customer;

		public ProjectSummary(JSONObject obj) {
			try {
				id = obj.getString("id");
				status = obj.getString("status");
				name = obj.getString("name");
				customer = obj.isNull("customer") ? "" : obj.getString("customer");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public String getCustomer() {
			return customer;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getStatus() {
			return status;
		}
	}
}
