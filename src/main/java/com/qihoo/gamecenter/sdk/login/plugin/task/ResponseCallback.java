package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.content.Context;

/**
 * Receives a request's answer on the main thread; getResult keeps it.
 */
public class ResponseCallback {
    private String result;

    public void onResponse(String result, Context context) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
