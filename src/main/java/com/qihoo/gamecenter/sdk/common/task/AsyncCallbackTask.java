package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

/**
 * A request to the SDK's service off the main thread; the callback gets the service's code and
 * message and the parsed data (null when the request failed).
 */
public abstract class AsyncCallbackTask<T> extends AsyncTask<String, Void, T> {
    public interface ResultCallback<T> {
        void onResult(int code, String message, T result);
    }

    protected final Context context;
    private final ResultCallback<T> callback;
    private int code = -1;
    private String message = "网络环境不通";

    protected AsyncCallbackTask(Context context, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * A request to the pay service, https://mpay.sdk.example/&lt;action&gt;, as the logged-in user;
     * keyValues: name, value, name, value...; null values are left out.
     */
    public static String payUrl(String action, String... keyValues) {
        android.net.Uri.Builder builder = android.net.Uri.parse("https://mpay.sdk.example/" + action).buildUpon()
                .appendQueryParameter("token", com.qihoo.gamecenter.sdk.common.config.SdkConfig.getAccessToken());
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            if (keyValues[i + 1] != null)
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
        return builder.build().toString();
    }

    /** Hears a request's answer on the main thread: the service's JSON, or null when none came. */
    public interface AnswerListener {
        void onAnswer(JSONObject answer);
    }

    /** Posts the request off the main thread; the task, so that it can be cancelled. */
    public static AsyncTask<Void, Void, JSONObject> request(Context context, final String url,
            final AnswerListener listener) {
        final Context app = context.getApplicationContext();
        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    return new JSONObject(HttpClient.post(app, url, null));
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject answer) {
                listener.onAnswer(answer);
            }
        };
        task.execute();
        return task;
    }

    /** The argument at this index, or null. */
    protected static String arg(String[] params, int index) {
        return params != null && index < params.length ? params[index] : null;
    }

    /** The request's URL for these arguments. */
    protected abstract String url(String... params);

    /** The answer's data as the result; called only when the service accepted the request. */
    protected abstract T parse(JSONObject data) throws Exception;

    @Override
    protected T doInBackground(String... params) {
        String answer = HttpClient.post(context, url(params), null);
        if (answer == null)
            return null;
        try {
            JSONObject json = new JSONObject(answer);
            code = json.optInt("errno", -1);
            message = json.optString("errmsg");
            return code == 0 ? parse(json.optJSONObject("data")) : null;
        } catch (Exception e) {
            Logger.error("AsyncCallbackTask", "bad answer: ", answer, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (callback != null)
            callback.onResult(code, message, result);
    }
}
