/*
 * Stores the floating menu's on/off switches as booleans in one private shared-preferences file.
 * Each save method writes one of the three keys, and getBoolean reads any key.
 */
package com.qihoo.gamecenter.sdk.suspend.prefs;

import android.content.Context;

/**
 * The floating menu's settings and red points.
 */
public final class SettingPrefs {
    public static final String LOGIN = "setting_login";
    public static final String RED_PACKET = "setting_red_packet";
    public static final String SPEED_UP = "setting_speed_up";
    private static final String PREFS = "gamecenter_sdk_float";

    private SettingPrefs() {
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never saved reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void saveLoginEnabled(Context context, boolean enabled) {
        putBoolean(context, LOGIN, enabled);
    }

    public static void saveRedPacketEnabled(Context context, boolean enabled) {
        putBoolean(context, RED_PACKET, enabled);
    }

    public static void saveSpeedUpEnabled(Context context, boolean enabled) {
        putBoolean(context, SPEED_UP, enabled);
    }
}
