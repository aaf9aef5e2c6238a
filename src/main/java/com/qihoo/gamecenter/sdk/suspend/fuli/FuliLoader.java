/*
 * Loads the welfare offers for a game package and a user id on a background thread and hands them
 * to a listener on the main thread. load starts the task with the two strings, doInBackground
 * posts them to the fuli endpoint and builds a FuliLoadResult, and onPostExecute passes that
 * result to the listener. Any failure reaches the listener as null. Each instance can be run only
 * once, as with any AsyncTask.
 */
package com.qihoo.gamecenter.sdk.suspend.fuli;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.suspend.fuli.model.FuliAd;
import com.qihoo.gamecenter.sdk.suspend.fuli.model.FuliLoadResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the game center's welfare offers for a game and a user.
 */
public class FuliLoader extends AsyncTask<String, Void, FuliLoadResult> {
    private final Context context;
    private final FuliLoadListener listener;

    public FuliLoader(Context context, FuliLoadListener listener) {
        // Keeping the application context means a running request holds no activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void load(String packageName, String userId) {
        // doInBackground reads params[0] as the package and params[1] as the user id.
        execute(packageName, userId);
    }

    @Override
    protected FuliLoadResult doInBackground(String... params) {
        try {
            JSONObject answer = new JSONObject(HttpClient.post(context,
                    LoginUrlBuilder.url("fuli", null, "package", params[0], "qid", params[1]), null));
            JSONObject data = answer.optJSONObject("data");
            // A missing errno reads as -1, so only an explicit 0 together with a data object
            // counts as success.
            if (answer.optInt("errno", -1) != 0 || data == null)
                return null;
            FuliLoadResult result = new FuliLoadResult();
            result.sourceTag = data.optString("source");
            JSONArray ads = data.optJSONArray("ads");
            // Null ads leave the list empty, and an entry that is not an object throws.
            for (int i = 0; ads != null && i < ads.length(); i++)
                result.ads.add(new FuliAd(ads.getJSONObject(i)));
            return result;
        } catch (Exception e) {
            // Network, parse and entry errors all end here and give null.
            return null;
        }
    }

    @Override
    protected void onPostExecute(FuliLoadResult result) {
        listener.onLoaded(result);
    }
}
