/*
 * Deletes a file by path; false for null or a failed delete.
 */
package com.qihoo.gamecenter.sdk.common.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
