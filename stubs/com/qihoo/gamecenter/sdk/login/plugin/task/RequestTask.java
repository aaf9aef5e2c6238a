// Stand-in for the SDK's captcha request to the account service: the in-process GameCenterService
// makes the picture and its token; the callback gets {"sc": token, "bitmap": Base64 PNG} on the
// main thread.
package com.qihoo.gamecenter.sdk.login.plugin.task;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.service.GameCenterService;

public class RequestTask {
    private final Activity activity;

    public RequestTask(Activity activity, Intent intent) {
        this.activity = activity;
    }

    public void request(final ResponseCallback callback) {
        final String answer = GameCenterService.get().newCaptcha();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(answer, activity);
            }
        });
    }
}
