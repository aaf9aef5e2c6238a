/*
 * When the dialog it listens to is cancelled, logs a statistics event. It then either runs the
 * given action, when built with the flag set, or re-enables paying.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

import com.qihoo.stat.QHStatDo;

class CancelConfirmCancelListener implements android.content.DialogInterface.OnCancelListener
{

	public void onCancel(DialogInterface dialoginterface)
	{
		QHStatDo.event("360sdk_pay_floater_quit_dialog_back_click", null);
		if (runCallback)
		{
			// A null action makes the flagged case do nothing beyond the event.
			if (cancelAction != null)
				cancelAction.run();
		} else
		{
			payFloatContent.setPayEnabled(true);
		}
	}

	final PayFloatContent payFloatContent;
	final boolean runCallback;
	final Runnable cancelAction;

	CancelConfirmCancelListener(PayFloatContent payfloatcontent, boolean flag, Runnable runnable)
	{
		payFloatContent = payfloatcontent;
		runCallback = flag;
		cancelAction = runnable;
	}
}
