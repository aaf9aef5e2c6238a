package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import java.util.Map;

/**
 * Rules for account names and passwords.
 */
public final class AccountUtil {
    private AccountUtil() {
    }

    /** The text without the characters a password may not hold (space and non-ASCII); null when none were removed. */
    public static Editable filterInput(CharSequence text) {
        String filtered = text.toString().replaceAll("[^\\x21-\\x7e]", "");
        return filtered.length() == text.length() ? null : new SpannableStringBuilder(filtered);
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 2 to 14 letters, digits or underscores, starting with a letter. */
    public static boolean isValidName(String s) {
        return s != null && s.matches("[A-Za-z][A-Za-z0-9_]{1,13}");
    }

    /** True for a run such as "123456" or "abcdef", up or down. */
    public static boolean isSequential(String s) {
        if (s == null || s.length() < 2)
            return false;
        int step = s.charAt(1) - s.charAt(0);
        if (step != 1 && step != -1)
            return false;
        for (int i = 2; i < s.length(); i++)
            if (s.charAt(i) - s.charAt(i - 1) != step)
                return false;
        return true;
    }

    /** The md5 of the app's first signing certificate, or "" when it has none. */
    public static String getCertificate(Activity activity) {
        try {
            Signature[] signatures = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return AppUtils.digest(signatures[0].toCharsString()).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /** The request that replaces a phone account's temporary password with a new one. */
    public static String buildRequest(Activity activity, String mobile, String tmpPwd, String newPwd,
            Map<String, String> args) {
        return com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder.url("setpwd", args, "account", mobile,
                "pwd", com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor.encode(tmpPwd), "newpwd",
                com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor.encode(newPwd));
    }
}
