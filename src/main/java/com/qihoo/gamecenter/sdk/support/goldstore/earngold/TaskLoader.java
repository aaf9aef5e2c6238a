/*
 * Asks the gold store for the user's tasks through StoreRequest and turns the answer into a
 * LoadResult on the main thread.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's gold tasks from the gold store.
 */
public final class TaskLoader {
    public static class LoadResult {
        public int code;
        public String message;
        public final List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    }

    public interface LoadCallback {
        /** The tasks; null when the store could not be reached. */
        void onLoaded(LoadResult result);
    }

    private TaskLoader() {
    }

    public static void load(Activity activity, boolean refresh, final LoadCallback callback) {
        StoreRequest.send(activity, "tasks", new StoreRequest.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // A null answer means the request failed; the callback then gets null rather than
                // a result, so callers can tell a missing answer from an error code.
                if (answer == null) {
                    callback.onLoaded(null);
                    return;
                }
                LoadResult result = new LoadResult();
                // errno defaults to -1 when missing, so an answer without it never reads as 0; a
                // missing data array leaves the task list empty.
                result.code = answer.optInt("errno", -1);
                result.message = answer.optString("errmsg");
                JSONArray tasks = answer.optJSONArray("data");
                for (int i = 0; tasks != null && i < tasks.length(); i++)
                    result.tasks.add(TaskInfo.parse(tasks.optJSONObject(i)));
                callback.onLoaded(result);
            }
        });
    }
}
