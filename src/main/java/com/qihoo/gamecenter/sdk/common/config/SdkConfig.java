package com.qihoo.gamecenter.sdk.common.config;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

/**
 * What the SDK knows of the game and the logged-in user.
 */
public final class SdkConfig {
    private SdkConfig() {
    }

    /** The logged-in user's token for the service, or null. */
    public static String getAccessToken() {
        return LoginSession.getToken();
    }
}
