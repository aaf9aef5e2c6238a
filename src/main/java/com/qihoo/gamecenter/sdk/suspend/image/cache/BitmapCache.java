package com.qihoo.gamecenter.sdk.suspend.image.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Pictures already loaded, by URL. Nothing is fetched here: a URL not in it gives null.
 */
public final class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    public synchronized Bitmap getBitmap(String url) {
        return bitmaps.get(url);
    }
}
