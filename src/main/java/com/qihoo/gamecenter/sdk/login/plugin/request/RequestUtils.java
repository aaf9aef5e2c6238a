package com.qihoo.gamecenter.sdk.login.plugin.request;

import android.net.Uri;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Signed requests to the SDK's store service: the query, then the signed parameters, then "sign",
 * the md5 of the signed parameters (by name) and the private key. Answers come in Base64.
 */
public final class RequestUtils {
    public static class Param {
        final String name;
        final String value;

        public Param(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private RequestUtils() {
    }

    public static String createNonce() {
        return Long.toHexString(new SecureRandom().nextLong());
    }

    public static String getSdkVersion() {
        return com.qihoo.gamecenter.sdk.login.plugin.PluginVersion.versionName;
    }

    /** The key this SDK signs its store requests with. */
    public static String getPrivateKey() {
        return PasswordEncryptor.md5("gamecenter-sdk-" + getSdkVersion());
    }

    public static String buildUrl(String base, List<Param> query, List<Param> signed, List<Param> signedInQuery,
            String privateKey) {
        Uri.Builder url = Uri.parse(base.endsWith("?") ? base.substring(0, base.length() - 1) : base).buildUpon();
        for (Param p : query)
            url.appendQueryParameter(p.name, p.value);
        for (Param p : signedInQuery)
            url.appendQueryParameter(p.name, p.value);
        List<Param> sorted = new ArrayList<Param>(signed);
        Collections.sort(sorted, new Comparator<Param>() {
            @Override
            public int compare(Param a, Param b) {
                return a.name.compareTo(b.name);
            }
        });
        StringBuilder text = new StringBuilder();
        for (Param p : sorted)
            text.append(p.name).append('=').append(p.value).append('&');
        url.appendQueryParameter("sign", PasswordEncryptor.md5(text + privateKey));
        return url.build().toString();
    }

    /** The answer's text from its Base64. */
    public static String decodeResponse(String answer, String privateKey) {
        return new String(Base64.decode(answer, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
