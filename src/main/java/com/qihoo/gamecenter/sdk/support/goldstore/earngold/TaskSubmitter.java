package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Tells the gold store that the user takes up a task.
 */
public final class TaskSubmitter {
    public static class SubmitResult {
        public int code;
        public String message;
    }

    public interface SubmitCallback {
        /** The store's answer; null when it could not be reached. */
        void onResult(SubmitResult result);
    }

    private TaskSubmitter() {
    }

    public static void submit(Activity activity, String taskId, final SubmitCallback callback) {
        StoreRequest.send(activity, "submit", new StoreRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                SubmitResult result = null;
                if (answer != null) {
                    result = new SubmitResult();
                    result.code = answer.optInt("errno", -1);
                    result.message = answer.optString("errmsg");
                }
                callback.onResult(result);
            }
        }, "task_id", taskId);
    }
}
