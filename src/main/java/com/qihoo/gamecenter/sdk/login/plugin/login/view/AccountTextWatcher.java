/*
 * Keeps the account row in step with its text: the clear icon shows only while the input holds
 * text, and any entered text removes the error tip.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class AccountTextWatcher implements TextWatcher{

	final FindPasswordInputDlg dlg;
	final ImageView clearIcon;
	
	AccountTextWatcher(FindPasswordInputDlg dlg,ImageView clearIcon){
		this.dlg = dlg;
		this.clearIcon = clearIcon;
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s))
			this.dlg.removeErrorTip();
		// Runs on every change; with both flags false it returns at once while the first tip
		// already shows its non-phone wording.
		this.dlg.updateTipText(false, false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			this.clearIcon.setVisibility(View.VISIBLE);
		} else {
			this.clearIcon.setVisibility(View.GONE);
		}
		
	}

}
