/*
 * When run, sets the card form's confirm listener: a TRUE first argument asks whether to exit, and
 * going on ends the pay with the stored result; anything else confirms the quick pay with step
 * do_pay_confirm.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * 设置确认支付按钮的监听。
 */
class PayConfirmRunnable implements Runnable {
	
    private final APayContainer container;
	private final PayFlowCallbacks.PayResultCode resultCode;
	private final String text;
	private final String info;

    PayConfirmRunnable(APayContainer parent, PayFlowCallbacks.PayResultCode pResultCode, String pText, String pInfo) {
        container = parent; 
        resultCode = pResultCode;
        text = pText;
        info = pInfo;
    }

    @Override
	public void run() {
    	// Needs cardDetailInputor to exist; both screen layouts build it at construction.
    	container.cardDetailInputor.setConfirmListener(new ButtonClickListener() {

			@Override
			public void onButtonClick(int actionCode, View sender,
					Object... params) {
				Boolean isLeftBtn = (Boolean) DisplayUtil.getArg(0, params,
						Boolean.class);
				if (isLeftBtn != null && isLeftBtn) {
					container.showExitConfirm(new Runnable() {

						@Override
						public void run() {
							container.finishPay(resultCode, text, info);
						}
					});
				} else {
					container.startPayFlow(new String[] { "do_pay_confirm" }); // 确认支付请求
				}
			}
		});
	}

}
