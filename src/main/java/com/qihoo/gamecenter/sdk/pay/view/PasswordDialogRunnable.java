/*
 * Runnable that opens a new pay password dialog on its container each time it runs.
 */
package com.qihoo.gamecenter.sdk.pay.view;

/***
 * 重新显示支付密码输入框。
 */
class PasswordDialogRunnable implements Runnable {

    private final APayContainer container;

    PasswordDialogRunnable(APayContainer parent) {
        container = parent;
    }

    @Override
    public void run() {
        container.showPasswordDialog();
    }
}
