/*
 * Declares a listener told whether a named user's remote removal succeeded.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

public interface UserRemoveListener {
    void onUserRemoved(boolean isRemoteSuccess, String userName);
}
