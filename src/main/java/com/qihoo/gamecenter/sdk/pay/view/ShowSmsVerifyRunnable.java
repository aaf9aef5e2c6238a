/*
 * Runnable that finishPay posts when the bank asks for an SMS code; it opens the SMS dialog with
 * the given text and sends a code at once.
 */
package com.qihoo.gamecenter.sdk.pay.view;

/**
 * 显示短验提示。
 */
class ShowSmsVerifyRunnable implements Runnable {
	final APayContainer container;
	private final String text;

	ShowSmsVerifyRunnable(APayContainer container, String text) {
		super();
		this.container = container;
		this.text = text;
	}

	@Override
    public void run() {
		container.showSmsVerifyBox(text, true, 0);
	}

}
