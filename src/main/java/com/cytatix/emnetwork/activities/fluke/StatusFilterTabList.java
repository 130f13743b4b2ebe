/*
 * The status labels in picker order: All, Draft, Active, Archive. The constructor reaches the
 * activity through two owner links, so both must already be assigned.
 */
package com.cytatix.emnetwork.activities.fluke;

import com.cytatix.emnetwork.R;

import java.util.ArrayList;

class StatusFilterTabList extends ArrayList<String> {
	private final StatusFilterTabsList owner;

	StatusFilterTabList(StatusFilterTabsList owner) {
		this.owner = owner;
		add(owner.owner.projectsActivity.getString(R.string.All));
		add(owner.owner.projectsActivity.getString(R.string.Draft));
		add(owner.owner.projectsActivity.getString(R.string.Active));
		add(owner.owner.projectsActivity.getString(R.string.Archive));
	}
}
