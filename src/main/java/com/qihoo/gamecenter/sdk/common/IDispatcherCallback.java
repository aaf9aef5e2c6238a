package com.qihoo.gamecenter.sdk.common;

/**
 * Receives the result of an SDK function, as JSON text.
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
