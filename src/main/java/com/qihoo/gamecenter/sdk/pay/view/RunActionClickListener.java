/*
 * Click handler that runs the Runnable it was built with on each click, and does nothing when that
 * Runnable is null.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class RunActionClickListener implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		if (action != null)
			action.run();
	}

	final PayFloatContent payFloatContent;
	final Runnable action;

	RunActionClickListener(PayFloatContent payfloatcontent, Runnable runnable)
	{
		payFloatContent = payfloatcontent;
		action = runnable;
	}
}
