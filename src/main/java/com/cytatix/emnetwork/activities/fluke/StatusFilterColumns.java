package com.cytatix.emnetwork.activities.fluke;

import java.util.ArrayList;
import java.util.List;

class StatusFilterColumns extends ArrayList<List<String>> {
	final ProjectStatusFilterClickListener owner;

	/**
	 * Holds exactly one column for the picker: the status list.
	 */
	StatusFilterColumns(ProjectStatusFilterClickListener owner) {
		this.owner = owner;
		add(new StatusFilterOptions(this));
	}
}
