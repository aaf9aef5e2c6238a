/*
 * Listener for the two-button SMS refusal dialog, holding the result to end with and how to reopen
 * the SMS dialog. TRUE (the left button, leave) asks whether to exit, and going on there ends the
 * pay through finishPay with the stored result; anything else records the error and posts a new
 * SMS dialog.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;
import com.qihoo.gamecenter.sdk.pay.task.PayReporter;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * 支付确认框的按钮监听。
 */
class PayConfirmListener implements ButtonClickListener {
	
    private final APayContainer container;
	private final PayFlowCallbacks.PayResultCode resultCode;
	private final String text;
	private final String info;
	private final int code;
	private final boolean retry;
	private final int delay;

    PayConfirmListener(APayContainer parent, PayFlowCallbacks.PayResultCode pResultCode, String pText, String pInfo, int pCode, boolean pRetry, int pDelay) {
        container = parent; 
        resultCode = pResultCode;
        text = pText;
        info = pInfo;
        code = pCode;
        retry = pRetry;
        delay = pDelay;
    }

    @Override
	public void onButtonClick(int actionCode, View sender, Object... params) {
		// When getArg gives null, the right-button path runs.
		Boolean isLeftBtn = (Boolean) DisplayUtil.getArg(0, params, Boolean.class);
		if (isLeftBtn != null && isLeftBtn) {
			container.showExitConfirm(new Runnable() {

				@Override
				public void run() {
					container.finishPay(resultCode, text, info);
				}
			});
		} else {
			PayReporter.Recorder.record(text, code, info);
			container.pendingRunnable = new Runnable() {

				@Override
				public void run() {
					// retry true reopens the dialog without sending a code; delay is passed on to
					// the dialog's cancel listener.
					container.showSmsVerifyBox(info, !retry, delay);
				}
			};
			container.post(container.pendingRunnable);
		}
	}

}
