/*
 * Runnable that opens the SMS dialog with its text and code; flag is inverted, so true reopens
 * without sending a code and false sends one at once.
 */
package com.qihoo.gamecenter.sdk.pay.view;

/**
 * 显示短验提示。
 */
class SmsVerifyRunnable implements Runnable {
	final APayContainer container;
	private final String text;
	private final boolean flag;
	private final int code;
	
	 SmsVerifyRunnable(APayContainer container, String text,
			boolean flag, int code) {
		super();
		this.container = container;
		this.text = text;
		this.flag = flag;
		this.code = code;
	}

	@Override
    public void run() {
		container.showSmsVerifyBox(text, !flag, code);
	}

}
