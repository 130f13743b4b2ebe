/*
 * Runs the sign-in screen. SigninButtonListener sends the credentials, and SigninCallback reports
 * success by setting finishPending and calling finishIfPending. Navigation to the organization
 * screen happens only while the activity is not paused. A success that arrives while paused is
 * held until onResume. Configuration changes are handled here by rebuilding the layout, carrying
 * over typed text, checkbox states, focus and cursor position.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cytatix.emnetwork.R;
import com.cytatix.emnetwork.activities.BaseActivity;
import com.cytatix.emnetwork.plist.IntentLauncher;

public class SigninActivity extends BaseActivity {
	IntentLauncher intentLauncher = new IntentLauncher(this);

	/**
	 * True between onPause and onResume, and blocks finishIfPending while set.
	 */
	private Boolean paused;
	/**
	 * Set by SigninCallback after a 200 reply, and cleared once the navigation is carried out.
	 */
	Boolean finishPending;

    {
        // Both flags start false, so nothing is pending or blocked before the first lifecycle
        // call.
        paused = finishPending = false;
    }

	/**
	 * The flag is cleared before navigating, so a later call from onResume cannot open the
	 * organization screen a second time.
	 */
	final void finishIfPending() {
        if (paused) return;
		if (!finishPending) return;

		this.finishPending = false;

        this.intentLauncher.openOrganization();
        this.finish();
    }

    private void bindListeners() {
        findViewById(R.id.checkBox_password).setOnClickListener(new PasswordVisibilityToggleListener(this));
        findViewById(R.id.linkware_signin_button).setOnClickListener(new SigninButtonListener(this, this));
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

        // Focus and every field value are captured here, before setContentView replaces the views
        // with fresh ones.
        View focusedView = this.getCurrentFocus();
        
        String lastUsername = ((EditText)findViewById(R.id.linkware_username)).getText().toString();
        String lastPassword = ((EditText)findViewById(R.id.linkware_password)).getText().toString();
        Boolean lastPasswordVisible = ((CheckBox)findViewById(R.id.checkBox_password)).isChecked();
        Boolean lastKeepSignedIn = ((CheckBox)findViewById(R.id.checkBox_signin)).isChecked();

        // Inflating again picks up the layout for the new configuration. Listeners must be rebound
        // because the old views are discarded.
        setContentView(R.layout.activity_fluke_signin);

        this.bindListeners();

        ((EditText)findViewById(R.id.linkware_username)).setText(lastUsername);
        ((EditText)findViewById(R.id.linkware_password)).setText(lastPassword);
        ((CheckBox)findViewById(R.id.checkBox_password)).setChecked(lastPasswordVisible);
        ((CheckBox)findViewById(R.id.checkBox_signin)).setChecked(lastKeepSignedIn);

        // Restoring the checkbox does not change the field's input type, so it is set by hand to
        // TYPE_CLASS_TEXT, which shows plain text.
        if(lastPasswordVisible) {
            EditText passwordTextBox = (EditText) findViewById(R.id.linkware_password);
            passwordTextBox.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // The old focused view's id selects the matching new field, and focus and the selection
        // start are restored. Example: a cursor at 4 in the username field gives the new username
        // field focus with the cursor at 4.
        if(focusedView != null) {
            final int focusedId = focusedView.getId();
            int cursorIndex;
            EditText controlForFocus;

            switch(focusedId) {
                case R.id.linkware_password:
                    cursorIndex = ((EditText)focusedView).getSelectionStart();
                    ((EditText) findViewById(R.id.linkware_password)).requestFocus();
                    controlForFocus = (EditText)findViewById(R.id.linkware_password);
                    controlForFocus.setSelection(cursorIndex);
                    break;

                case R.id.linkware_username:
                    cursorIndex = ((EditText)focusedView).getSelectionStart();
                    ((EditText) findViewById(R.id.linkware_username)).requestFocus();
                    controlForFocus = (EditText)findViewById(R.id.linkware_username);
                    controlForFocus.setSelection(cursorIndex);
                    break;

                default:break;
            }
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_fluke_signin);

        String title = this.getString(R.string.LinkWareLive);
        setActionBarTitle(title);

		this.setPrinterMenuVisible(false);

        bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resuming lets a sign-in that succeeded while paused finish now.
		this.paused = false;
		this.finishIfPending();
	}

}
