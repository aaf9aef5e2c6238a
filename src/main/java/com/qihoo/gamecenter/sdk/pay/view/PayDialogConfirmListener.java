/*
 * Confirm button of the SMS dialog. Without network it shows a toast and keeps the dialog open;
 * otherwise it pays as PayDialogActionListener does on 65291: quick pay with do_pay_confirm, other
 * channels with the default do_pay step.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;

/**
 * 短验对话框确认按钮的点击回调。
 */
class PayDialogConfirmListener implements View.OnClickListener {
	
	private final APayContainer container;
	private final PayDialog dialog;

	PayDialogConfirmListener(APayContainer parent, PayDialog pDialog) {
		container = parent;
		dialog = pDialog;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable(container.hostActivity)) {
			ToastUtil.show(container.hostActivity, "网络环境不通");
			dialog.setDismissAfterClick(false);
			return;
		}
		if ("BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel()))
			container.startPayFlow(new String[] { "do_pay_confirm" });
		else
			container.startPayFlow(new String[0]);
	}

}
