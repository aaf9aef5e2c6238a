package com.qihoo.gamecenter.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.stat.QHStatDo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The ways to pay this pay offers: the SDK's channels, narrowed to the caller's
 * "pay_type_definition" (in its order) when it names any.
 */
public final class PayTypeUtil {
    private PayTypeUtil() {
    }

    private static List<PayOrderInfo> channels() {
        List<PayOrderInfo> channels = new ArrayList<PayOrderInfo>();
        channels.add(new PayOrderInfo("360bi", "360币", 100000000L, 100, 0, PayConfig.getPayPwdSwitch() == 1 ? 1 : 0));
        channels.add(new PayOrderInfo("zfb", "支付宝", 500000L, 100, 1, 0));
        // Alipay's password-free withholding, offered on Alipay's page (rate 600: 6).
        channels.add(new PayOrderInfo("ZFB_DAIKOU", "支付宝免密支付", 500000L, 600, 1, 0));
        channels.add(new PayOrderInfo("BANK_QUICKPAY", "银行卡快捷支付", 500000L, 100, 0, 1));
        return channels;
    }

    public static List<PayOrderInfo> getPayTypes(Activity activity, Intent intent) {
        List<PayOrderInfo> all = channels();
        String[] definition = intent.getStringArrayExtra("pay_type_definition");
        if (definition == null || definition.length == 0)
            return all;
        List<PayOrderInfo> types = new ArrayList<PayOrderInfo>();
        for (String id : definition)
            for (PayOrderInfo channel : all)
                if (channel.getChannelId().equalsIgnoreCase(id) && !types.contains(channel))
                    types.add(channel);
        return types;
    }

    /** Reports that a pay page opened, with the event's parameters (null: none). */
    public static void reportEvent(Activity activity, Intent intent, Map<String, String> params) {
        QHStatDo.event("360sdk_pay_page_open", params);
    }
}
