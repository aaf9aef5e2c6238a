/*
 * Brings up the soft keyboard when the dialog's password field gains focus. It sets the activity
 * window's soft-input mode to visible, then asks the input method service to show the keyboard for
 * that field. Losing focus does nothing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入密码框获取焦点之后，弹出软键盘
 * 
 */
class PasswordFocusChangeListener implements View.OnFocusChangeListener {
	final PhoneRegistedDialog dialog;
	final Context context;

	PasswordFocusChangeListener(PhoneRegistedDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			dialog.activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Without an input method service, only the window mode is set.
			if (imm != null) {
				imm.showSoftInput(dialog.passwordInput,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
