/*
 * Reads and writes the SDK's own values in the single private preferences file named by PREFS,
 * which every method here shares. A missing string key reads as null, and the other getters fall
 * back to the default passed in. putString uses apply, which writes to disk in the background
 * while later reads in the process already see the value.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

/**
 * The SDK's own settings, kept in its preferences.
 */
public final class ActivityUtils {
    static final String PREFS = "gamecenter_sdk_settings";

    private ActivityUtils() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static boolean getBooleanSetting(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
