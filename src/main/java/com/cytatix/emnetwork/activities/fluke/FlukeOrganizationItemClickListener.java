/*
 * Handles a tap on an organization row. The entry at the tapped position in organizationAdapter
 * supplies the fluke id and remember token. Both are written to AppPreferences, and only then is
 * the project list opened.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.cytatix.emnetwork.model.AuthTokenParser;
import com.cytatix.emnetwork.plist.AppPreferences;
import com.cytatix.emnetwork.plist.IntentLauncher;

class FlukeOrganizationItemClickListener implements OnItemClickListener {
	private final FlukeOrganizationActivity activity;
	private final Context context;

	FlukeOrganizationItemClickListener(FlukeOrganizationActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		AuthTokenParser.JobEntry item = activity.organizationAdapter.getItem(position);
		AppPreferences.setFlukeId(context, item.flukeId);
		AppPreferences.setRememberToken(context, item.rememberToken);
		new IntentLauncher(context).openProjects();
	}
}
