/*
 * Handles the input row's clear icon by removing any error tip and then emptying the input, after
 * which AccountTextWatcher hides the icon.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class ClearButtonListener implements View.OnClickListener {

	final FindPasswordInputDlg dlg;
	ClearButtonListener(FindPasswordInputDlg dlg){
		this.dlg = dlg;
	}
	@Override
	public void onClick(View v) {
		this.dlg.removeErrorTip();
		this.dlg.accountInput.setText("");
	}

}
