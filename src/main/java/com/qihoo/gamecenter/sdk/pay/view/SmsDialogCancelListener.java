/*
 * When the dialog is cancelled, this shows the PayFloatContent's cancel confirmation with true. It
 * hands the confirmation a Runnable that calls showSmsVerifyDialogFor again with the stored text
 * and flag and false.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class SmsDialogCancelListener implements android.content.DialogInterface.OnCancelListener
{

	public void onCancel(DialogInterface dialoginterface)
	{
		payFloatContent.showCancelConfirm(true, new Runnable() {

			@Override
			public void run() {
				PayFloatContent.showSmsVerifyDialogFor(payFloatContent, text, false, flag);
			}
		});
	}

	final PayFloatContent payFloatContent;
	final String text;
	final boolean flag;

	SmsDialogCancelListener(PayFloatContent payfloatcontent, String s, boolean flag)
	{
		payFloatContent = payfloatcontent;
		text = s;
		this.flag = flag;
	}
}
