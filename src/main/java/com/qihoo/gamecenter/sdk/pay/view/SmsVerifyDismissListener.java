/*
 * Clears the typed code in the container's current SMS box whenever its dialog closes; nothing
 * happens while no box exists.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

/**
 * 短验对话框关闭时清空验证码。
 */
class SmsVerifyDismissListener implements DialogInterface.OnDismissListener {

	private final APayContainer container;

	SmsVerifyDismissListener(APayContainer parent) {
		container = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if(container.smsVerifyBox != null) {
			container.smsVerifyBox.setVerify("");
		}
	}

}
