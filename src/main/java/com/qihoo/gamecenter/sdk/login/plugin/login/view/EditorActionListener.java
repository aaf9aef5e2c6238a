/*
 * Turns the keyboard's done action on the account input into an account check, which is skipped
 * while the input is empty.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener{

	final FindPasswordInputDlg dlg;
	
	EditorActionListener(FindPasswordInputDlg dlg){
		this.dlg = dlg;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// 6 and 0 are IME_ACTION_DONE and IME_ACTION_UNSPECIFIED; both are consumed even when no
		// check follows.
		if ((actionId == 6 || actionId == 0)) {
			handled = true;
			// A null event comes from the soft keyboard; a hardware key checks only on key-up (1),
			// so one press runs one check.
			if (event == null || event.getAction() == 1) {
				String accountString = this.dlg.accountInput.getText().toString();
				if (!TextUtils.isEmpty(accountString))
					this.dlg.verifyAccount();
			}
		}
		return handled;
	}
}
