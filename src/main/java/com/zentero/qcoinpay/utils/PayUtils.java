package com.zentero.qcoinpay.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PayUtils {
	private PayUtils() {
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** "k=v&" for each parameter in its order, md5 over that plus "key=" and the sign key. */
	public static String sign(Map params, String signKey) {
		StringBuilder sb = new StringBuilder();
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(signKey);
		try {
			return String.format("%032x", new BigInteger(1, md5(sb.toString())));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The parameters as "k=v&...", AES-encrypted with the md5 of the sign key, in Base64. */
	public static String encryptParams(Context context, Map params, String signKey) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(signKey), "AES"));
		return Base64.encodeToString(cipher.doFinal(sb.toString().getBytes("UTF-8")), Base64.NO_WRAP);
	}

	private static byte[] md5(String s) throws Exception {
		return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
	}

	/** Finds a verification code in an SMS body. */
	public static class SmsCodeParser {
		/** The first run of exactly length digits (4 to 8 while the length is unknown), or null. */
		public static String parse(Context context, String body, int length) {
			if (body == null)
				return null;
			String digits = length > 0 ? "\\d{" + length + "}" : "\\d{4,8}";
			Matcher m = Pattern.compile("(?<!\\d)" + digits + "(?!\\d)").matcher(body);
			return m.find() ? m.group() : null;
		}
	}
}
