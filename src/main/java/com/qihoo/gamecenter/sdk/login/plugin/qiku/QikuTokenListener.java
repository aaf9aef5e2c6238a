package com.qihoo.gamecenter.sdk.login.plugin.qiku;

/**
 * Hears whether the phone maker's login token is still good.
 */
public interface QikuTokenListener {
    void onTokenChecked(boolean valid);
}
