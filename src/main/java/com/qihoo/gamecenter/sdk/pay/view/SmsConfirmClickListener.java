package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;

class SmsConfirmClickListener implements android.view.View.OnClickListener {

	/**
	 * When offline, the buttons are disabled, the dialog stays (back leaves it) and nothing is
	 * sent. When online, it asks the host to
	 * confirm payment for this order without an SMS box, and is dropped silently if no callback is
	 * set.
	 */
	public void onClick(View view) {
		if (!AppUtils.isNetworkAvailable(payFloatContent.activity)) {
			ToastUtil.show(payFloatContent.activity, "网络环境不通");
			dialog.setButtonsEnabled(false);
			dialog.setDismissAfterClick(false);
		} else if (payFloatContent.callback != null) {
			payFloatContent.callback.onButtonClick(65291, null, new Object[] {
					"do_pay_confirm", payFloatContent.orderId });
		}
	}

	final PayFloatContent payFloatContent;
	final PayDialog dialog;

	SmsConfirmClickListener(PayFloatContent payfloatcontent, PayDialog paydialog) {
		payFloatContent = payfloatcontent;
		dialog = paydialog;
	}
}
