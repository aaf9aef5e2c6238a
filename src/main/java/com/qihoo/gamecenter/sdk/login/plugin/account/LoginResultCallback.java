package com.qihoo.gamecenter.sdk.login.plugin.account;

import org.json.JSONObject;

/**
 * Receives a login's answer. A cancelled callback still gets onResult and checks isCancelled.
 */
public abstract class LoginResultCallback {
    private volatile boolean cancelled;

    public abstract void onResult(JSONObject result);

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
