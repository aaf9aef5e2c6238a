package com.qihoo.gamecenter.sdk.support.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * The SDK screens' orientation follows the game's.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static void applyOrientation(boolean landscape, Activity activity) {
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
