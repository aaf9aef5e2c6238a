package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the user joins the user-experience programme (usage statistics); on by default.
 */
public final class UserExperienceSettings {
    private static final String PREFS = "gamecenter_sdk_settings";
    private static final String KEY = "user_experience";

    private UserExperienceSettings() {
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, true);
    }

    /** A stat event's parameters: why it happened. */
    public static Map<String, String> buildParams(String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("reason", reason);
        return params;
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
