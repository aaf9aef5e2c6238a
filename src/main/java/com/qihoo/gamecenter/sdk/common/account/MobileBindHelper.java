package com.qihoo.gamecenter.sdk.common.account;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

/**
 * What binding a phone starts from: {"p:" + the phone known for the user (empty when none),
 * "u:" + the user's name}.
 */
public final class MobileBindHelper {
    private MobileBindHelper() {
    }

    public static String[] getPhoneInfo() {
        String name = LoginSession.getUserName();
        return new String[] {"p:", "u:" + (name == null ? "" : name)};
    }
}
