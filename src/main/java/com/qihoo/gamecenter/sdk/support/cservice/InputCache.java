package com.qihoo.gamecenter.sdk.support.cservice;

import android.content.Context;

/**
 * What the user typed in the customer-service forms, kept by key until it is sent or replaced.
 */
final class InputCache {
    private static final String PREFS = "gamecenter_sdk_cs_input";

    private InputCache() {
    }

    static String getValue(Context context, int key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(String.valueOf(key), null);
    }

    static void setValue(Context context, int key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(String.valueOf(key), value).apply();
    }
}
