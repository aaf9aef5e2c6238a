package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical line between the pay views.
 */
public final class PayDividerFactory {
    private PayDividerFactory() {
    }

    /** A line of this width (px) and colour, as tall as its parent. */
    public static View createDivider(Context context, int width, int color) {
        View line = new View(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        line.setBackgroundColor(color);
        return line;
    }
}
