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

    /** A maker login's token is checked before each pay. */
    public boolean isTokenCheckNeeded() {
        return isLoggedIn();
    }

    /** Checks the maker login's token; without such a login there is none to accept. */
    public void checkToken(Activity activity, QikuTokenListener listener) {
        listener.onTokenChecked(isLoggedIn());
    }

    public void login(Activity activity) {
        Logger.debug("QikuLoginManager", "login on ", Build.MANUFACTURER, ": ", isEnabled() ? "started" : "not offered");
    }
}
