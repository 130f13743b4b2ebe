/*
 * Shows or hides the sign-in password. A checked box gives plain text input, and an unchecked box
 * gives password input. The clicked view is cast to CheckBox, so this listener only works on a
 * CheckBox.
 */
package com.cytatix.emnetwork.activities.fluke;

import android.text.InputType;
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
		// The saved cursor is restored because changing the input type can move it.
		password.setInputType(checkBox.isChecked() ? InputType.TYPE_CLASS_TEXT
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setSelection(selectionStart);
	}
}
