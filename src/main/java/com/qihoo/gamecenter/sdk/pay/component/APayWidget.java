package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;

/**
 * A pay view built for a screen mode (65281 portrait, 65282 landscape): show(mode) builds it.
 */
public class APayWidget extends RelativeLayout {
    public String logTag = getClass().getSimpleName();
    protected ThemeManager resLoader;
    protected int screenMode = 65282;

    public APayWidget(Context context) {
        super(context);
        resLoader = ThemeManager.getInstance(context);
    }

    public void setScreenMode(int mode) {
        show(mode);
    }

    public void show(int mode) {
        screenMode = mode;
        buildContent(mode);
    }

    /** Builds the view's content for the mode; nothing here. */
    public void buildContent(int mode) {
    }

    /** The view's position inside the ancestor, into pos (x, y). */
    public static void getRelativePosition(View view, View ancestor, int[] pos) {
        int x = 0;
        int y = 0;
        for (View v = view; v != null && v != ancestor; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        pos[0] = x;
        pos[1] = y;
    }
}
