package com.qihoo.gamecenter.sdk.common;

/**
 * The SDK's modules by function code.
 */
public final class PluginEntry {

    /**
     * A module: run installs its control on the host.
     */
    public interface ActivityCallback {
        void run(ActivityHost host, android.content.Intent intent);
    }

    /** The floating menu's settings; no code in the SDK names it, so the menu's entry carries this one. */
    public static final int SETTINGS = 2070;
    /** The delivery address of a gold-store gift; no code in the SDK names it, so the menu's entry carries this one. */
    public static final int CONFIRM_ADDRESS = 2071;
    /** The gold store's "earn gold" tasks; no code in the SDK names it, so the menu's entry carries this one. */
    public static final int GOLD_EARN = 2074;
    /** Customer service (feedback and the chat with support); no code in the SDK names it. */
    public static final int CUSTOMER_SERVICE = 2075;
    /** Account settings (wallet, mobile pay password, password-free limit); no code in the SDK names it. */
    public static final int ACCOUNT_SETTINGS = 2076;

    private PluginEntry() {
    }

    /**
     * The module for a function code, or null when the SDK has none.
     */
    public static ActivityCallback forFunction(int functionCode) {
        switch (functionCode) {
            case 2059:
                return new com.qihoo.gamecenter.sdk.support.systemmessage.ui.SystemMessageLayer();
            case 2072:
                return new com.qihoo.gamecenter.sdk.support.competitionbulletin.BulletinLayer();
            case 263:
            case 2049:
            case 2073:
                return new com.qihoo.gamecenter.sdk.support.webview.WebPageLayer();
            case CONFIRM_ADDRESS:
                return new com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress.ConfirmAddressLayer();
            case GOLD_EARN:
                return new com.qihoo.gamecenter.sdk.support.goldstore.earngold.GoldEarnLayer();
            case 1031:
                return new com.qihoo.gamecenter.sdk.pay.modules.CouponLauncher();
            case 1032:
                return new com.qihoo.gamecenter.sdk.pay.modules.CouponPickLauncher();
            case 1029:
                return new com.qihoo.gamecenter.sdk.pay.modules.RechargeLauncher();
            case 1034:
                return new com.qihoo.gamecenter.sdk.pay.modules.PayPasswordLauncher();
            case ACCOUNT_SETTINGS:
                return new com.qihoo.gamecenter.sdk.pay.modules.AccountSettingLauncher();
            case 1025:
                return new com.qihoo.gamecenter.sdk.pay.modules.Pay();
            case CUSTOMER_SERVICE:
                return new com.qihoo.gamecenter.sdk.support.cservice.CustomerServiceLayer();
            case SETTINGS:
                return new com.qihoo.gamecenter.sdk.suspend.setting.SettingLayer();
            case 257:
            case 258:
            case 259:
                return new com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginHost();
            default:
                return null;
        }
    }
}
