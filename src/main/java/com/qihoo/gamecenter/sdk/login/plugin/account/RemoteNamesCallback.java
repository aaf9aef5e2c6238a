/*
 * Declares the callback that receives the names a lookup returned.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

public interface RemoteNamesCallback {
    void onNamesLoaded(String[] names);
}
