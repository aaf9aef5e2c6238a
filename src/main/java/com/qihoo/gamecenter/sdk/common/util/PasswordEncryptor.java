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
        if (password.length() == 0)
            return "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
