package com.qihoo.gamecenter.sdk.login.plugin.handler;

import android.app.Activity;

/**
 * A login host that takes the login result itself instead of the caller's callback.
 */
public interface CallbackHandler {
    void onLoginResult(Activity activity, String result);
}
