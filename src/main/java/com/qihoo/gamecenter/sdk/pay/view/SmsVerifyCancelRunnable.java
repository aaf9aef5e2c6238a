/*
 * Runnable that reopens the SMS dialog without sending a code; its last argument is -1 on quick
 * pay and 0 otherwise, and it is passed on to the dialog's cancel listener.
 */
package com.qihoo.gamecenter.sdk.pay.view;

/**
 * 显示短验提示，快捷支付时参数为-1。
 */
class SmsVerifyCancelRunnable implements Runnable {
    private final String text;
    private final APayContainer container;

    SmsVerifyCancelRunnable(APayContainer container, String text) {
        this.container = container;
        this.text = text;
    }

    @Override
    public void run() {
        if("BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel()))
            container.showSmsVerifyBox(text, false, -1);
        else
            container.showSmsVerifyBox(text, false, 0);
    }
}
