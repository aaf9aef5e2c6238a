package com.qihoo.gamecenter.sdk.login.plugin.protocol;

import android.app.Activity;
import android.net.Uri;

import java.util.Map;

/**
 * The account service's requests: https://openapi.sdk.example/user/&lt;action&gt; with the caller's args
 * and the request's own parameters in the query.
 */
public final class LoginUrlBuilder {
    public static final String BASE = "https://openapi.sdk.example/user/";

    private LoginUrlBuilder() {
    }

    /** keyValues: name, value, name, value...; null values are left out. */
    public static String url(String action, Map<String, String> args, String... keyValues) {
        Uri.Builder builder = Uri.parse(BASE + action).buildUpon();
        if (args != null)
            for (Map.Entry<String, String> arg : args.entrySet())
                builder.appendQueryParameter(arg.getKey(), arg.getValue());
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            if (keyValues[i + 1] != null)
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
        return builder.build().toString();
    }

    /** Login of a phone account with its token and a new (encoded) password. */
    public static String build(Activity activity, String accountName, String accountToken, String encodedPwd,
            Map<String, String> args) {
        return url("login", args, "account", accountName, "token", accountToken, "pwd", encodedPwd);
    }

    public static String getFindPasswordUrl(Activity activity, String account) {
        return Uri.parse("https://openapi.sdk.example/page/findpwd").buildUpon()
                .appendQueryParameter("account", account).build().toString();
    }
}
