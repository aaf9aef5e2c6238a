/*
 * Button listener holding one APayContainer; its onButtonClick is declared native, so the handling
 * is not written in Java.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * 支付方式按钮的点击监听
 */
class PayButtonListener implements ButtonClickListener {

    private final APayContainer container;
    PayButtonListener(APayContainer parent) {
        container = parent;
    }

    @Override
    public native void onButtonClick(int	 actionCode, View	 sender, Object... params);

}
