/*
 * Handles a back action: in pay mode 1 it shows the pay type view again and re-enables paying;
 * otherwise it sets the result code to -1, calls finishWithResult and finishes the activity.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class BackToPayTypeListener implements ButtonClickListener {

	public void onButtonClick(int i, View view, Object... objects) {
		if (PayConfig.getPayMode() == 1) {
			payFloatContent.showPayTypeView(true);
			payFloatContent.setPayEnabled(true);
		} else {
			// Set before finishWithResult, so that call sees -1.
			payFloatContent.resultCode = -1;
			payFloatContent.finishWithResult();
			payFloatContent.activity.finish();
		}
	}

	final PayFloatContent payFloatContent;

	BackToPayTypeListener(PayFloatContent payfloatcontent) {
		payFloatContent = payfloatcontent;
	}
}
