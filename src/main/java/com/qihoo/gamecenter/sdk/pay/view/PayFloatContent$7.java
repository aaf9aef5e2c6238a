package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class PayFloatContent$7 implements ButtonClickListener
{

	public void onAction(int i, View view, Object... args)
	{
		// 65287 copies the box's SMS code into the dialog, but only while the dialog is showing.
		// 65291 dismisses the dialog first, then forwards a pay confirm for this order with the
		// box attached. Other codes are ignored.
		switch (i)
		{
		case 65287: 
			if (dialog.isShowing())
			{
				dialog.setSmsCode(payFloatContent.smsVerifyBox.getSmsCode());
			}
			break;

		case 65291: 
			dialog.dismiss();
			if (payFloatContent.callback != null)
				payFloatContent.callback.onAction(65291, payFloatContent.smsVerifyBox, new Object[] {
						"do_pay_confirm", payFloatContent.orderId });
			break;
		}
	}

	final PayFloatContent payFloatContent;
	final PayDialog dialog;

	PayFloatContent$7(PayFloatContent payfloatcontent, PayDialog paydialog)
	{
		payFloatContent = payfloatcontent;
		dialog = paydialog;
	}
}
