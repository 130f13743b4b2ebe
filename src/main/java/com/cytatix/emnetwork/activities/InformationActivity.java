/*
 * Shows the info screen with a version line, a privacy policy row and a license row, each with its
 * own click listener. onCreate and onConfigurationChanged run the same steps, so the layout, title
 * and listeners are rebuilt after a configuration change. showLicenseDialog opens the license
 * dialog only when none is already tagged, and the static infoShown flag is set once the dialog
 * reports an action.
 */
package com.cytatix.emnetwork.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.dialogs.LicenseDialogFragment;
import com.cytatix.emnetwork.plist.AppUtils;

public class InformationActivity extends BaseActivity implements LicenseDialogFragment.LicenseListener 
{
	
	/**
	 * Read and written under this activity's monitor; clearPending and onResume only ever reset it
	 * to false.
	 */
	boolean pending = false;
	
	LicenseDialogFragment licenseDialog = null;
	
	/**
	 * Static, so it is shared by every instance and outlives this activity; onLicenseAction sets
	 * it whatever state is reported.
	 */
	static Boolean infoShown = false;
	
	private void setupVersionInfo(Context context) 
	{
		TextView theTextView = (TextView) findViewById(R.id.lbl_version_info);

		String appVersionName = getString(R.string.lbl_copyright_version) + " "
				+ AppUtils.getAppVersionName(this);
		
		theTextView.setText(appVersionName);
		
		LinearLayout parent = (LinearLayout) findViewById(R.id.layout_privacypolicy);
		parent.setOnClickListener(new PrivacyLinkClickListener(this));
		
		LinearLayout license = (LinearLayout) findViewById(R.id.layout_license);
		license.setOnClickListener(new InfoClickListener(this));
	}
	
	public void clearPending()
	{
		synchronized (this)
		{
			pending = false;
		}
	}
	@Override
	public void onLicenseAction(int state) 
	{
		infoShown = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// setContentView replaces the whole view tree, so setupVersionInfo must attach the row
		// listeners again.
		this.setContentView(R.layout.activity_information);
		this.setActionBarTitle(getString(R.string.Info));
		disableOptionsMenu();
		setupVersionInfo(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_information);
		this.setActionBarTitle(getString(R.string.Info));
		disableOptionsMenu();
		setupVersionInfo(this);

	}
	@Override
	protected void onResume()
	{
		super.onResume();
		synchronized (this)
		{
			pending = false;
		}
	}
	
	final void showLicenseDialog()
	{
		// A fragment already tagged LicenseDialog means one is showing, so a repeated tap does not
		// stack a second dialog.
		if (getFragmentManager().findFragmentByTag("LicenseDialog") != null)
			return;
		
		InfoDialogClickListener listener = new InfoDialogClickListener(this);

		Bundle bundle = new Bundle();
		// The disable_cancel flag is passed to the dialog as an argument, before it is shown.
		bundle.putBoolean("disable_cancel", true);
		licenseDialog = LicenseDialogFragment.newInstance();
		licenseDialog.setArguments(bundle);
		licenseDialog.setListener(listener);
		licenseDialog.show(getFragmentManager(), "LicenseDialog");
	}
}
