package com.qihoo.gamecenter.sdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;

import org.json.JSONObject;

/**
 * The pay service's running offer for this game (args app key, user id, kind "2" for 360 coins).
 */
public class ActivityConfigTask extends AsyncCallbackTask<ActivityConfigTask.ActivityConfigResult> {
    public static class ActivityConfigResult {
        final JSONObject data;

        ActivityConfigResult(JSONObject data) {
            this.data = data;
        }
    }

    public ActivityConfigTask(Context context, ResultCallback<ActivityConfigResult> callback) {
        super(context, callback);
    }

    @Override
    protected String url(String... params) {
        return payUrl("activity_config", "app_key", arg(params, 0), "kind", arg(params, 2));
    }

    @Override
    protected ActivityConfigResult parse(JSONObject data) {
        return new ActivityConfigResult(data);
    }
}
