package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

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

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).apply();
    }
}
