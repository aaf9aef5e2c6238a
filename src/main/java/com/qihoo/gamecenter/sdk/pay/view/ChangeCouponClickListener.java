/*
 * On a click, copies the current coupon id, amount and limit and the pay amount into the pay
 * intent, then opens the coupon picker with it. The choice comes back to the activity as a result
 * for request 1032.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.stat.QHStatDo;

class ChangeCouponClickListener implements android.view.View.OnClickListener
{

	public void onClick(View view)
	{
		QHStatDo.event("360sdk_change_coupon_click", null);
		// The extras go on the shared intent itself, so they stay on it after the picker closes.
		payFloatContent.intent.putExtra("coupon_id", payFloatContent.couponId);
		payFloatContent.intent.putExtra("coupon_amount", payFloatContent.couponAmount);
		payFloatContent.intent.putExtra("coupon_limit", payFloatContent.couponLimit);
		Logger.debug("PayFloatContent", (new StringBuilder("getAmount:")).append(payFloatContent.getAmount()).toString());
		// The amount goes in as a string.
		payFloatContent.intent.putExtra("pay_amount", String.valueOf(payFloatContent.getAmount()));
		ErrorCodeUtil.openCouponPage(payFloatContent.activity, payFloatContent.intent);
	}

	final PayFloatContent payFloatContent;

	ChangeCouponClickListener(PayFloatContent payfloatcontent)
	{
		payFloatContent = payfloatcontent;
	}
}
