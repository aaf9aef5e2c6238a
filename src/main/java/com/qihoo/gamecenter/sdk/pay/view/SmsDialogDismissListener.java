/*
 * On any dismissal of the dialog, clears the code held in the PayFloatContent's SMS verify box, so
 * it no longer holds the old code. This is skipped when no box exists.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class SmsDialogDismissListener implements android.content.DialogInterface.OnDismissListener
{

	public void onDismiss(DialogInterface dialoginterface)
	{
		if (payFloatContent.smsVerifyBox != null)
			payFloatContent.smsVerifyBox.setVerify("");
	}

	final PayFloatContent payFloatContent;

	SmsDialogDismissListener(PayFloatContent payfloatcontent)
	{
		payFloatContent = payfloatcontent;
	}
}
