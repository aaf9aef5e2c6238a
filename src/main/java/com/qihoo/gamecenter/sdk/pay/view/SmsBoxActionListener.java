package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class SmsBoxActionListener implements ButtonClickListener
{

	public void onButtonClick(int i, View view, Object... args)
	{
		// 65287 enables the dialog's confirm once the box's code is complete, while it shows.
		// 65291 dismisses the dialog first, then forwards a pay confirm for this order with the
		// box attached. Other codes are ignored.
		switch (i)
		{
		case 65287: 
			if (dialog.isShowing())
			{
				dialog.updateVerifyState(payFloatContent.smsVerifyBox.isVerifyComplete());
			}
			break;

		case 65291: 
			dialog.dismiss();
			if (payFloatContent.callback != null)
				payFloatContent.callback.onButtonClick(65291, payFloatContent.smsVerifyBox, new Object[] {
						"do_pay_confirm", payFloatContent.orderId });
			break;
		}
	}

	final PayFloatContent payFloatContent;
	final PayDialog dialog;

	SmsBoxActionListener(PayFloatContent payfloatcontent, PayDialog paydialog)
	{
		payFloatContent = payfloatcontent;
		dialog = paydialog;
	}
}
