package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether registering by one SMS can work here: the device must send SMS.
 */
public final class LoginChecker {
    private LoginChecker() {
    }

    public static boolean isEnabled(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
