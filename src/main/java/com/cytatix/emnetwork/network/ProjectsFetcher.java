/*
 * Starts a RequestRetryTask on a new max-priority thread as soon as it is built; that task uses
 * buildProjectsUrl to fetch one page of up to 100 projects.
 */
package com.cytatix.emnetwork.network;

public class ProjectsFetcher extends ApiClient {

	public ProjectsFetcher(String username, String password, int offset,
			String status, RequestListener listener) {

		Thread t = new Thread(new RequestRetryTask(this, username, password,
				offset, status, listener));

		t.setPriority(Thread.MAX_PRIORITY);
		t.start();

	}


	public String buildProjectsUrl(int offset, String status) {
		String endpoint = buildUrl("/v1/projects") + "?limit=100&offset="
				+ offset;
		if (status != null) {
			// For example, offset 200 and status Open give the path
			// /v1/projects?limit=100&offset=200&status=open.
			endpoint += "&status=" + status.toLowerCase();
		}
		return endpoint;
	}
}
