package com.qihoo.gamecenter.sdk.suspend.res;

/**
 * View ids of the floating menu's entries and of the personal list row; each non-zero and unique.
 */
public final class AdResourceIds {
    public static final int menuIcon = 0x5d000001;
    public static final int menuRedPoint = 0x5d000002;
    public static final int menuTitle = 0x5d000003;
    public static final int ICON_ID = 0x5d000011;
    public static final int TITLE_ID = 0x5d000012;
    public static final int DESCRIPTION_ID = 0x5d000013;
    public static final int BADGE_ID = 0x5d000014;
    public static final int BUTTON_ID = 0x5d000015;
    public static final int CONTENT_ID = 0x5d000016;

    private AdResourceIds() {
    }
}
