/*
 * Holds static helpers for the SDK screens: dp-to-pixel sizes, network and SIM state, text checks,
 * the soft keyboard, clickable text, md5 hex and host lookup. It also opens SDK functions.
 * startSdkActivity copies the caller's intent, points it at the SDK's container activity,
 * registers the callback to get an id passed as callback_id, and starts it. callFramedWebView, and
 * through it the license and user-experience helpers, all take this path with function code 263
 * and a page URL.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;

import java.math.BigInteger;
import java.net.InetAddress;
import java.security.MessageDigest;

/**
 * Helpers of the SDK's screens: sizes, the network, the keyboard, and opening other SDK functions.
 */
public final class AppUtils {
    /** The pages behind the login card's license and user-experience links. */
    static final String LICENSE_URL = "https://openapi.sdk.example/page/license";
    static final String USER_EXPERIENCE_URL = "https://openapi.sdk.example/page/user_experience";

    private AppUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Only a connected Wi-Fi network counts; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** False, after showing msg, when there is no network. */
    public static boolean checkNetwork(Activity activity, String msg, String appName) {
        // When a network is present, nothing is shown.
        if (isNetworkAvailable(activity))
            return true;
        ToastUtil.show(activity, msg);
        return false;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without telephony service gives a null manager, which counts as not ready.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isNumeric(String s) {
        // An empty string fails, since the pattern needs at least one digit.
        return s != null && s.matches("\\d+");
    }

    public static boolean isPhoneNumber(String s) {
        // Accepts exactly 11 digits starting with 1 followed by 3 to 9. A leading +86, spaces or
        // dashes make it fail.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** True for a text of one character repeated, such as "111111". */
    public static boolean isRepeated(String s) {
        // Removes every copy of the first character; an empty remainder means all characters were
        // the same. "aab" leaves "b" and gives false, and a single character gives false through
        // the length test.
        return s != null && s.length() > 1 && s.replace(s.substring(0, 1), "").isEmpty();
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard for.
        if (focus != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static void showSoftInput(Activity activity, View view) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The screen scrolls its input above the keyboard. */
    public static void prepareActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /** The keyboard goes away while a form is sent. */
    public static void prepareSubmit(Activity activity) {
        hideSoftInput(activity);
    }

    /** Makes start..end of the text a link, with linkStart..linkEnd in bold. */
    public static void setClickableSpan(TextView view, SpannableString text, ClickableSpan span, int start, int end,
            int linkStart, int linkEnd) {
        // The link range and the bold range are set separately, so the bold part can be a subrange
        // of the clickable text.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), linkStart, linkEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Opens the SDK's container for the intent's function_code; its result goes to the callback. */
    public static void startSdkActivity(Context context, Intent intent, IDispatcherCallback callback) {
        // The copy keeps the caller's intent free of the class name, callback id and flags added
        // below.
        Intent it = new Intent(intent);
        it.setClassName(context, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        // An intent can't carry the callback object itself, so it is registered and only its id
        // travels as an extra.
        it.putExtra("callback_id", com.qihoo.gamecenter.sdk.common.CallbackRegistry.register(callback));
        if (!(context instanceof Activity))
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /** Opens an SDK web page (function code 263) over the current screen. */
    public static void callFramedWebView(Activity activity, String url, IDispatcherCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("function_code", 263);
        intent.putExtra("page_url", url);
        // The orientation flag is copied from the current screen's intent, with false when that
        // intent lacks it.
        intent.putExtra("screen_orientation",
                activity.getIntent().getBooleanExtra("screen_orientation", false));
        startSdkActivity(activity, intent, callback);
    }

    public static void showSoftLicense(Activity activity, boolean landscape) {
        callFramedWebView(activity, LICENSE_URL, null);
    }

    public static void showUserExperienceInfo(Activity activity, boolean landscape) {
        callFramedWebView(activity, USER_EXPERIENCE_URL, null);
    }

    /** md5 of the text, as 32 upper-case hex digits. */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger with sign 1 treats the digest as positive, and %032X pads with leading
            // zeros. A digest whose first byte is zero therefore still gives 32 digits.
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            // Failures are rethrown unchecked, so callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }

    /** The host's address, or null when it can't be resolved. */
    public static String resolveHostIp(String host) {
        try {
            // The lookup may block on the network; any failure, including an unknown host, returns
            // null.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
