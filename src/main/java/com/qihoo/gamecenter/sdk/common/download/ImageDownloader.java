package com.qihoo.gamecenter.sdk.common.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture of the service (an offer's or an ad's) to a file.
 */
public final class ImageDownloader {
    private static ImageDownloader instance;

    private ImageDownloader() {
    }

    public static synchronized ImageDownloader getInstance(Context context) {
        if (instance == null)
            instance = new ImageDownloader();
        return instance;
    }

    /** Downloads the url to the path; the path, or an error's text. Runs off the main thread. */
    public String download(String url, String path) {
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;)
                    out.write(buffer, 0, n);
            }
            return path;
        } catch (Exception e) {
            file.delete();
            return e.toString();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
