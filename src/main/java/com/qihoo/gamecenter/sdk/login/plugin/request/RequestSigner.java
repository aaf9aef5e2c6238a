package com.qihoo.gamecenter.sdk.login.plugin.request;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;

import java.util.Map;

/**
 * Requests about an account that are not a login, such as finding out how its password can be reset.
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    /** type "q": which phone the account's password can be reset by. */
    public static String buildUrl(Activity activity, String account, String type, Map<String, String> args) {
        return LoginUrlBuilder.url("findpwd", args, "account", account, "type", type);
    }
}
