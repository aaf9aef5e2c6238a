// Stand-in for the SDK's picture loader, which downloads pictures by URL: nothing is fetched here.
// Each URL gets a plain placeholder picture (a solid PNG whose colour comes from the URL), saved in
// the app's cache; the callback gets {"path": file} on the main thread, or null for an empty URL.
// getPath reads that path back from the answer.
package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

public final class ImageLoader {
    private ImageLoader() {
    }

    public interface ImageCallback {
        void onResult(JSONObject result);
    }

    /** The picture's local path in a load's answer, or null. */
    public static String getPath(JSONObject result) {
        return result == null ? null : result.optString("path", null);
    }

    public static void load(Context context, boolean force, String url, final ImageCallback callback) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(url)) {
            String path = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()) + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(path)) {
                Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xFF000000 | url.hashCode());
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                result = new JSONObject().put("path", path);
            } catch (Exception e) {
                result = null;
            }
        }
        final JSONObject answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answer);
            }
        });
    }
}
