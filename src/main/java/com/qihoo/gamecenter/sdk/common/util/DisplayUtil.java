package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;

/**
 * Sizes on the screen.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The element at this index, or null when the array is null or too short. */
    public static <T> T getArg(int index, T[] array) {
        return array != null && index >= 0 && index < array.length ? array[index] : null;
    }

    /** The element at this index when it is of this type, else null. */
    public static <T> T getArg(int index, Object[] array, Class<T> type) {
        Object value = getArg(index, array);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The number in the text; 0 for null, empty or not a number. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(normalizeNumber(text));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The text trimmed, "0" when null or empty. */
    public static String normalizeNumber(String text) {
        return text == null || text.trim().length() == 0 ? "0" : text.trim();
    }

    /** The game's app key for the SDK (meta-data "app_key" of the application), or null. */
    public static String getAppKey(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("app_key");
        } catch (Exception e) {
            return null;
        }
    }

    /** The game's app id for the SDK (meta-data "app_id" of the application), or its package name. */
    public static String getAppId(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("app_id") != null)
                return String.valueOf(meta.get("app_id"));
        } catch (Exception e) {
            // the package name stands for it
        }
        return context.getPackageName();
    }

    /** A text size for this screen: smaller on screens narrower than 360dp. */
    public static float scaleTextSize(Context context, float size) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float widthDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
        return size * Math.min(1f, widthDp / 360f);
    }
}
