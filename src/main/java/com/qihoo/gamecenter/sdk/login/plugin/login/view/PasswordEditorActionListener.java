package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final PhoneRegistedDialog dialog;

	PasswordEditorActionListener(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// IME_NULL covers the Enter key. For a key event only ACTION_UP calls submitPassword(), so one press
		// calls it once. An empty password calls nothing, but the action is still consumed.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL) {
			if ((event == null
					|| event.getAction() == KeyEvent.ACTION_UP)
					&& !TextUtils.isEmpty(dialog.passwordInput
							.getText().toString())) {
				dialog.submitPassword();
			}
			handled = true;
		}
		return handled;
	}
}
