package com.qihoo.gamecenter.sdk.pay.util;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;

/**
 * The channel the user last paid with.
 */
public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static String getSavedPayType(Context context) {
        return PreferenceUtil.getString(context, "last_pay_channel");
    }

    public static void saveChannel(Context context, String channelId) {
        PreferenceUtil.putString(context, "last_pay_channel", channelId);
    }

    /** The amount last paid (fen, as text). */
    public static void saveAmount(Context context, String amount) {
        PreferenceUtil.putString(context, "last_pay_amount", amount);
    }
}
