package com.qihoo.gamecenter.sdk.common.config;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.login.plugin.qiku.QikuLoginManager;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

/**
 * What the SDK knows of the game and the logged-in user.
 */
public final class SdkConfig {
    private static Context appContext;

    private SdkConfig() {
    }

    /** Keeps the game's application, whose meta-data name the game to the service. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The game's app key, or null before init. */
    public static String getAppKey() {
        return appContext == null ? null : DisplayUtil.getAppKey(appContext);
    }

    /** The logged-in user's token for the service, or null. */
    public static String getAccessToken() {
        return LoginSession.getToken();
    }

    /** The logged-in user's id (qid), or null. */
    public static String getUserId() {
        return LoginSession.getUserId();
    }

    public static String getAccountName() {
        return LoginSession.getUserName();
    }

    /** The session as the service's cookies: "Q=" with the user id, "T=" with the token. */
    public static String[] getAccountTokens() {
        return new String[] {"Q=" + getUserId(), "T=" + getAccessToken()};
    }

    /** Whether the user logged in through the phone maker's account. */
    public static boolean isQikuLogin() {
        return QikuLoginManager.getInstance().isLoggedIn();
    }

    /** The SDK runs inside a game (not as the game center app itself). */
    public static boolean isSdkMode() {
        return true;
    }

    /** Whether the pay menu leaves out the phone entries; this SDK shows them. */
    public static boolean isPhoneMenuHidden() {
        return false;
    }

    /** Whether the pay hides its 360-coin recharge; this SDK offers it. */
    public static boolean shouldHideRecharge() {
        return false;
    }

    /** Whether only coupons, not 360 coins, can join another way to pay; both can here. */
    public static boolean isVoucherOnly() {
        return false;
    }
}
