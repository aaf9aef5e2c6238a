// Stand-in for the SDK's HTTP client to the account service (https://openapi.sdk.example/user/...):
// no network is reached; the in-process GameCenterService answers each request from its state.
package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;

import com.qihoo.gamecenter.service.GameCenterService;

import java.util.Map;

public final class HttpClient {
    private HttpClient() {
    }

    /** The answer's text; throws when nothing answers. */
    public static String post(Context context, String url, Map<String, String> body) throws java.io.IOException {
        String answer = GameCenterService.get().answerAccount(url);
        if (answer == null)
            throw new java.io.IOException("no answer from " + url);
        return answer;
    }
}
