// Stand-in for the SDK's HTTP client to the account service (https://openapi.sdk.example/user/...):
// no network is reached; the in-process GameCenterService answers each request from its state.
package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;

import com.qihoo.gamecenter.service.GameCenterService;


public final class HttpClient {
    private HttpClient() {
    }

    /** The answer's text, or null when nothing answers. */
    public static String post(Context context, String url, String key) {
        return GameCenterService.get().answerAccount(url);
    }
}
