/*
 * Handles the SMS box's actions inside its dialog: 65287 enables the dialog's confirm only when
 * the code is complete, and 65291 closes the dialog and pays, quick pay with step do_pay_confirm
 * and other channels with no step, which buildPayArgs turns into do_pay. Other codes are ignored.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * 短验对话框按钮的监听。
 * 
 * @see APayContainer
 * @see PayDialog
 */
class PayDialogActionListener implements ButtonClickListener {
	private final PayDialog dialog;
	private final APayContainer container;

	PayDialogActionListener(APayContainer parent, PayDialog pDialog) {
		container = parent;
		dialog = pDialog;
	}

	@Override
	public void onButtonClick(int	 actionCode, View	 sender, Object... params) {
		switch (actionCode) {
		case 65287:
			dialog.updateVerifyState(container.smsVerifyBox.isVerifyComplete());
			break;
		case 65291:
			dialog.dismiss();
			if ("BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel()))
				container.startPayFlow(new String[] { "do_pay_confirm" });
			else
				container.startPayFlow(new String[0]);
			break;
		default:
			break;
		}
	}

}
