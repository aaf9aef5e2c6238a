// Stand-in for the zentero HTTP framework's request task. No network is reached: execute hands the
// request to the in-process order service and posts its answer to the callback on the main thread.
package com.zentero.framework.net.http.core;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.service.GameCenterService;

import org.json.JSONObject;

import java.util.Map;

public class HttpTask {
    private final String url;
    private final Map<String, String> params;
    private final HttpCallback callback;

    public HttpTask(String url, Map<String, String> params, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        final JSONObject answer = GameCenterService.get().answer(url, params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.a(answer == null ? -1 : 200, answer);
            }
        });
    }
}
