package com.qihoo.gamecenter.sdk.login.plugin.api;

/**
 * Receives a request's answer, null when it failed.
 */
public interface ResponseCallback {
    void onResponse(String response);
}
