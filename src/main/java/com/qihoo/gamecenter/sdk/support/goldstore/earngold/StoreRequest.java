/*
 * Sends one gold-store action for the current login token and delivers the decoded JSON answer on
 * the main thread. send builds the query from key-value pairs plus a fresh nonce. Then, on a
 * worker thread, it fetches the private key, builds the signed URL, posts it and decodes the
 * answer with that key.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.earngold;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.request.RequestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed request to the gold store for the logged-in user, answered on the main thread (null when
 * it failed).
 */
final class StoreRequest {
    interface Answer {
        void onAnswer(JSONObject answer);
    }

    private StoreRequest() {
    }

    static void send(final Activity activity, final String action, final Answer answer, String... keyValues) {
        final List<RequestUtils.Param> query = new ArrayList<RequestUtils.Param>();
        // Arguments are read as pairs; an odd last key has no value and is dropped, e.g.
        // ("task_id", "7") gives one parameter.
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            query.add(new RequestUtils.Param(keyValues[i], keyValues[i + 1]));
        query.add(new RequestUtils.Param("nonce", RequestUtils.createNonce()));
        final List<RequestUtils.Param> signed = new ArrayList<RequestUtils.Param>();
        signed.add(new RequestUtils.Param("access_token", LoginSession.getToken()));
        // Made from the main looper, so answers land on the main thread whichever thread called
        // send.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result;
                try {
                    String key = RequestUtils.getPrivateKey();
                    result = new JSONObject(RequestUtils.decodeResponse(HttpClient.post(activity,
                            RequestUtils.buildUrl("http://api.store.example/10/gold/" + action + "?", query, signed,
                                    signed, key), key), key));
                } catch (Exception e) {
                    // Any failure in the key, the request, the decoding or the JSON parsing gives
                    // the caller null.
                    result = null;
                }
                final JSONObject done = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(done);
                    }
                });
            }
        }).start();
    }
}
