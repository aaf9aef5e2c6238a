/*
 * Reads and writes single values in a private SharedPreferences file, the SDK's own unless the
 * four-argument getString names another. Writes use apply, so they land in memory at once and
 * reach disk later. Missing keys read as null, false, 0 or the given default.
 */
package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, in its own preferences file unless another is named.
 */
public final class PreferenceUtil {
    private static final String FILE = "gamecenter_sdk_prefs";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null, FILE);
    }

    public static String getString(Context context, String key, String def, String file) {
        return prefs(context, file).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, FILE).edit().putString(key, value).apply();
    }

    /** The saved value as text, whatever its type; null when none. */
    public static String getValue(Context context, String key) {
        // getAll returns values of any type, so a number or boolean stored under the key still
        // comes back as text; for example, an int 5 comes back as "5".
        Object value = prefs(context, FILE).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context, FILE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context, FILE).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Reading a key saved with another type, such as a string, throws ClassCastException
        // rather than giving 0.
        return prefs(context, FILE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context, FILE).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context, FILE).getLong(key, 0L);
    }
}
