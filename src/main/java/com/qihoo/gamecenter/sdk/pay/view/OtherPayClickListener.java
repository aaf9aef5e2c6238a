/*
 * Click handler for the other-pay choice of a PayFloatContent. When onlyCoinPay is set, it shows a
 * toast and turns paying back on. Otherwise it logs a stat event and forwards key 65286, with no
 * view or params, to the content's callback.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.stat.QHStatDo;

class OtherPayClickListener implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		if (payFloatContent.onlyCoinPay)
		{
			ToastUtil.show(payFloatContent.activity, "\u5F53\u524D\u60A8\u53EA\u80FD\u4F7F\u7528360\u5E01\u652F\u4ED8");
			payFloatContent.setPayEnabled(true);
		} else
		{
			QHStatDo.event("360sdk_pay_floater_quit_dialog_otherpay_click", null);
			// Without a callback, the click is only logged.
			if (payFloatContent.callback != null)
				payFloatContent.callback.onButtonClick(65286, null, new Object[0]);
		}
	}

	final PayFloatContent payFloatContent;

	OtherPayClickListener(PayFloatContent payfloatcontent)
	{
		payFloatContent = payfloatcontent;
	}
}
