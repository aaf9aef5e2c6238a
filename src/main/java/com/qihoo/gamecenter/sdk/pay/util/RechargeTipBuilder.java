/*
 * Builds a padded, dark-gray TextView that tells the user the pay amount and the channel's
 * single-pay maximum.
 */
package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;

/**
 * The help shown for paying through a channel: what the pay costs and where it goes.
 */
public final class RechargeTipBuilder {
    private RechargeTipBuilder() {
    }

    public static TextView build(Activity activity, Intent payIntent, PayOrderInfo channel) {
        TextView tip = new TextView(activity);
        int pad = DisplayUtil.dipToPx(activity, 12f);
        tip.setPadding(pad, pad, pad, pad);
        tip.setTextColor(0xff333333);
        // The amount extra, read as a number by DisplayUtil.toLong, is divided by 100.0 to show
        // fen as yuan: 1050 shows as 10.5. The maximum is divided by 100, so 500000 shows as 5000.
        tip.setText("通过" + channel.getChannelName() + "支付 " + DisplayUtil.toLong(payIntent.getStringExtra("amount")) / 100.0
                + " 元，单笔最多 " + channel.getMaxAmount() / 100 + " 元。支付完成后返回游戏即可到账。");
        return tip;
    }
}
