/*
 * Parses a JSON reply whose "items" array holds projects into ProjectItem objects. Each
 * ProjectItem holds label sets with test infos, plus a Summary with a total. Each constructor
 * catches its own JSONException and only prints it. So an object with a bad or missing key is
 * still added to its parent list, with the fields after the error left null or zero.
 */
package com.cytatix.emnetwork.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailsResponse {

	private List<ProjectItem> projects;

	public ProjectDetailsResponse(String response) {

		try {
			JSONObject root = new JSONObject(response);
			JSONArray items = root.getJSONArray("items");
			// Assigned only after the root and "items" parse; if either fails, getProjects returns
			// null.
			projects = new ArrayList<ProjectItem>();
			for (int i = 0; i < items.length(); i++) {
				ProjectItem info = new ProjectItem(items.getJSONObject(i));
				projects.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<ProjectItem> getProjects() {
		return projects;
	}

	public class ProjectItem {

		String cableType;
		
		List<LabelSet> labelSets;

		String media;
		
		Summary summary;

		public ProjectItem(JSONObject obj) {
			try {
				labelSets = new ArrayList<LabelSet>();
				// If "label_sets" is missing, the loop throws at once, leaving labelSets empty and
				// media, cableType and summary null.
				for (int j = 0; j < obj.getJSONArray("label_sets").length(); j++) {
					LabelSet labelSet = new LabelSet(obj.getJSONArray(
							"label_sets").getJSONObject(j));
					labelSets.add(labelSet);
				}
				media = obj.getString("media");
				cableType = obj.getString("cable_type");
				summary = new Summary(obj.getJSONObject(
						"summary"));

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		public List<LabelSet> getLabelSets() {
			return labelSets;
		}

	}

	public class Summary {

		int total;

		public Summary(JSONObject obj) {

			try {
				// A missing total leaves 0.
				total = obj.getInt("total");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public class LabelSet {

		String updatedAt;
		
		List<TestInfo> testInfos;

		public LabelSet(JSONObject obj) {
			try {
				// Read before the loop, so updatedAt survives a missing or bad "test_infos" array.
				updatedAt = obj.getString("updated_at");
				testInfos = new ArrayList<TestInfo>();
				for (int j = 0; j < obj.getJSONArray("test_infos").length(); j++) {
					TestInfo testInfo = new TestInfo(obj.getJSONArray(
							"test_infos").getJSONObject(j));
					testInfos.add(testInfo);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		public List<TestInfo> getTestInfos() {
			return testInfos;
		}

	}

	public class TestInfo {
		String name;
		public TestInfo(JSONObject obj) {
			try {
				name = obj.getString("name");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		public String getName() {
			return name;
		}
	}
}
