/*
 * Asks for the soft keyboard whenever the account input gains focus, both by setting the activity
 * window's soft-input state to visible and by asking the input method manager directly; losing
 * focus does nothing.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class FocusChangeListener implements View.OnFocusChangeListener {

	final FindPasswordInputDlg dlg;
	final Context context;
	
	FocusChangeListener(FindPasswordInputDlg dlg,Context context){
		this.dlg = dlg;
		this.context = context;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			this.dlg.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(this.dlg.accountInput, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		
	}

}
