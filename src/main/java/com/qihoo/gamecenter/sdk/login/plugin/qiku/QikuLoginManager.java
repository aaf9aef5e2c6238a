package com.qihoo.gamecenter.sdk.login.plugin.qiku;

import android.app.Activity;
import android.os.Build;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * Login with the phone maker's own account, offered only on that maker's phones.
 */
public final class QikuLoginManager {
    private static final QikuLoginManager instance = new QikuLoginManager();

    private QikuLoginManager() {
    }

    public static QikuLoginManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return "QIKU".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether the user is logged in with the phone maker's account, which login() can't bring about here. */
    public boolean isLoggedIn() {
        return false;
    }

    public void login(Activity activity) {
        Logger.debug("QikuLoginManager", "login on ", Build.MANUFACTURER, ": ", isEnabled() ? "started" : "not offered");
    }
}
