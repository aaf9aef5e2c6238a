/*
 * Click handler for the quit choice of a PayFloatContent's dialog. It logs a stat event, then
 * forwards key 65285, with no view or params, to the content's callback when one is set.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.stat.QHStatDo;

class QuitClickListener implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		QHStatDo.event("360sdk_pay_floater_quit_dialog_quit_click", null);
		if (payFloatContent.callback != null)
			payFloatContent.callback.onButtonClick(65285, null, new Object[0]);
	}

	final PayFloatContent payFloatContent;

	QuitClickListener(PayFloatContent payfloatcontent)
	{
		payFloatContent = payfloatcontent;
	}
}
