package com.qihoo.gamecenter.sdk.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The form a password travels and is saved in: its md5, 32 hex digits; no password stays empty.
 * The plain password is never kept.
 */
public final class PasswordEncryptor {
    private PasswordEncryptor() {
    }

    public static String encode(String password) {
        return password.length() == 0 ? "" : md5(password);
    }

    /** md5 of the text (UTF-8), 32 lower-case hex digits. */
    public static String md5(String text) {
        return md5(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
