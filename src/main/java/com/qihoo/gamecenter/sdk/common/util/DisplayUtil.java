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
}
