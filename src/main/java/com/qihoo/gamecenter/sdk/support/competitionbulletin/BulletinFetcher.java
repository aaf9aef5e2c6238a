package com.qihoo.gamecenter.sdk.support.competitionbulletin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.gamecenter.sdk.support.utils.ImageLoader;

import org.json.JSONObject;

/**
 * Fetches the game's bulletin and lamp ({"data": {"bulletin": ..., "lamp": ...}}) off the main
 * thread; the callback gets it on the main thread, null when the fetch failed.
 */
public final class BulletinFetcher {
    /** The fetch's answer, as a picture's (ImageLoader) is answered. */
    public interface FetchCallback extends ImageLoader.ImageCallback {
    }

    private BulletinFetcher() {
    }

    public static void fetch(final Context context, final FetchCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = new JSONObject(HttpClient.post(context, LoginUrlBuilder.url("bulletin", null, "token",
                            LoginSession.getToken()), null));
                } catch (Exception e) {
                    // answered as null
                }
                final JSONObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    /** The local path of a loaded picture (ImageLoader's answer), or null. */
    public static String parseResult(JSONObject json) {
        return ImageLoader.getPath(json);
    }
}
