package com.qihoo.gamecenter.sdk.login.plugin.utils;

/**
 * Text sizes of the login screens, in dp.
 */
public final class TextSizes {
    public static final float SMALL = 12;
    public static final float NORMAL = 14;
    public static final float LARGE = 16;
    public static final float TITLE = 18;
    public static final float BUTTON = 16;
    public static final float ERROR = 12;

    private TextSizes() {
    }
}
