package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.TreeMap;

/**
 * What the caller's intent tells the SDK's requests.
 */
public final class IntentArgs {
    private IntentArgs() {
    }

    /** The intent's extras as text, by name. */
    public static TreeMap<String, String> parse(Intent intent) {
        TreeMap<String, String> args = new TreeMap<String, String>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null)
            for (String key : extras.keySet())
                args.put(key, String.valueOf(extras.get(key)));
        return args;
    }

    /** The account name the caller asked for ("register_name"), or null. */
    public static String getAccountName(Intent intent) {
        return intent.getStringExtra("register_name");
    }

    public static String getCertificate(Activity activity, Intent intent) {
        return AccountUtil.getCertificate(activity);
    }
}
