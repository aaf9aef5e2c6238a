/*
 * Cancel listener of the SMS dialog. Only on quick pay does it ask whether to leave, and going on
 * reopens the SMS dialog with the same text and code without sending a new SMS. On other channels
 * cancelling just closes the dialog.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

/**
 * 快捷支付时取消短验，先确认是否退出。
 */
class SmsVerifyCancelListener implements DialogInterface.OnCancelListener {
	private final APayContainer container;
	private final String text;
	private final int code;

	SmsVerifyCancelListener(APayContainer parent, String pText, int pCode) {
		container = parent;
		text = pText;
		code = pCode;
	}

	@Override
    public void onCancel(DialogInterface dialog) {
        if("BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel())){
            container.showExitConfirm(new Runnable() {

                @Override
                public void run() {
                    container.showSmsVerifyBox(text, false, code);
                }
            });
        }
    }
}
