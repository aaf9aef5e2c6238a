/*
 * Empties the dialog's password field and removes any tip it shows when the attached view is
 * clicked.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final PhoneRegistedDialog dialog;

	ClearClickListener(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.passwordInput.setText("");
		dialog.hideTip();
	}
}
