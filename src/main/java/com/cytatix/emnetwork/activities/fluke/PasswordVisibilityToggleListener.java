package com.cytatix.emnetwork.activities.fluke;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cytatix.emnetwork.R;

class PasswordVisibilityToggleListener implements OnClickListener {
	private final SigninActivity activity;

	PasswordVisibilityToggleListener(SigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox) v;
		EditText password = (EditText) activity.findViewById(R.id.linkware_password);
		int selectionStart = password.getSelectionStart();
		// Checked uses input type 1 (text class) and unchecked uses 129 (text with password
		// variation). The saved cursor is restored because changing the input type can move it.
		password.setInputType(checkBox.isChecked() ? 1 : 129);
		password.setSelection(selectionStart);
	}
}
