/*
 * Click listener bound to one channel; a click makes it the pay's channel through
 * selectChannelView, which resets the page state and rebuilds its section.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;

/**
 * 渠道的监听按钮。
 */
class ChannelClickListener implements View.OnClickListener {

    private final PayOrderInfo channel;
    private final APayContainer container;

    ChannelClickListener(APayContainer parent, PayOrderInfo channel) {
        this.container = parent;
        this.channel = channel;
    }


    @Override
    public void onClick(View v) {
        container.selectChannelView(channel);
    }
}
