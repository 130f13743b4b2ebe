/*
 * The outer picker list, holding one tab. owner must be assigned before the tab is added, because
 * the tab's constructor reads it.
 */
package com.cytatix.emnetwork.activities.fluke;

import java.util.ArrayList;
import java.util.List;

class StatusFilterTabsList extends ArrayList<List<String>> {
	final ProjectStatusFilterClickListener owner;

	StatusFilterTabsList(ProjectStatusFilterClickListener owner) {
		this.owner = owner;
		add(new StatusFilterTabList(this));
	}
}
