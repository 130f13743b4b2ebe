/*
 * Lists the job entries stored by a successful sign-in, and hands item taps to
 * FlukeOrganizationItemClickListener. The application-wide signed-out flag controls the screen's
 * lifecycle. When the flag is set, onStart opens the sign-in screen, and the next onPause clears
 * the flag and finishes this screen. The flag is therefore acted on once per sign-out.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.os.Bundle;
import android.widget.ListView;

import com.cytatix.emnetwork.EmNetworkApplication;
import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.BaseActivity;
import com.cytatix.emnetwork.adapters.SettingsListAdapter;
import com.cytatix.emnetwork.model.AuthTokenParser;
import com.cytatix.emnetwork.plist.IntentLauncher;

import java.util.List;

public class FlukeOrganizationActivity extends BaseActivity {
	SettingsListAdapter organizationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fluke_organization);

        String title = this.getString(R.string.SelectOrganization);
        this.setActionBarTitle(title);
		this.setPrinterMenuVisible(false);
		
		// The entries come from EmNetworkApplication, where SigninCallback stored them after a 200
		// reply. Nothing is fetched here.
		final List<AuthTokenParser.JobEntry> entries = EmNetworkApplication.getEntries();

		this.organizationAdapter = new SettingsListAdapter(this, 0, entries);
		final ListView listView = (ListView)findViewById(R.id.listView);
		listView.setAdapter(this.organizationAdapter);
		listView.setOnItemClickListener(new FlukeOrganizationItemClickListener(this, this));
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clear the flag set on sign-out and close this screen
		if (EmNetworkApplication.isSignedOut()) {
			EmNetworkApplication.setSignedOut(false);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// After sign-out, return to the sign-in screen
		if (EmNetworkApplication.isSignedOut()) {
			new IntentLauncher(this).openSignIn();
		}
	}

}
