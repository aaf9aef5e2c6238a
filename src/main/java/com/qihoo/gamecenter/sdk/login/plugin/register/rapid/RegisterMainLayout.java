/*
 * Builds the registration screen: a title bar over a weighted content area whose single tab holds
 * the account register page. Both share operationListener; a submit shows a non-cancelable
 * progress view, runs an SMS rapid register or a direct register on an AsyncTask through
 * answerMap, and passes the flattened answer to the caller's ResultListener. handleBackPress takes
 * the back key, deferring to the real-name layout once showRealName has added it, otherwise
 * closing a cancelable progress view, then an open web view.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterMainLayout extends FrameLayout {
    private Activity activity;
    private RegisterTitleBar titleBar;
    private LinearLayout contentLayout;
    private LinearLayout.LayoutParams layoutParams;
    private Intent intent;
    /**
     * When webView is non-null, handleBackPress removes it and webContainer from contentLayout and
     * shows the tabs again.
     */
    private WebView webView;
    private ProgressView progressView;
    /**
     * Whether a back press may close the current progress view; showProgress sets it, and a
     * finished submit restores it to true.
     */
    private boolean canCancel = true;
    private RegisterTabView tabView;
    private String accountName;
    private boolean landscape;
    private LinearLayout webContainer;

    public RegisterMainLayout(Activity activity, Intent intent) {
        super(activity);

        this.activity = activity;
        this.intent = intent;

        this.accountName = IntentArgs.getAccountName(this.intent);
        this.landscape = this.intent.getBooleanExtra("screen_orientation", false);


        initLayout();

        AppUtils.checkNetwork(
                this.activity,
                LoginStrings.get(
                        LoginStrings.StringKey.network_not_connected
                ),
                this.accountName);
    }

    private void initLayout() {
        setBackgroundColor(Color.WHITE);

        LinearLayout ll = new LinearLayout(this.activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(ll, layoutParams);

        titleBar = new RegisterTitleBar(activity, "登录");
        titleBar.setOperationListener(operationListener);
        titleBar.setTitle(LoginStrings.StringKey.page_title_reg);

        // The layoutParams field is reassigned here; the column keeps the params object it was
        // added with, so only the title bar uses this one.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(titleBar, layoutParams);

        contentLayout = new LinearLayout(activity);
        // Height 0 with weight 1 gives the content area all the height the title bar leaves.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        contentParams.weight = 1;
        contentLayout.setBackgroundColor(Color.WHITE);
        ll.addView(contentLayout, contentParams);

        tabView = new RegisterTabView(activity, accountName);
        contentLayout.addView(tabView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        // TabItem is an inner class, so each item is created through the tab view instance.
        RegisterTabView.TabItem accountTab = tabView.new TabItem();
        accountTab.name = "注册帐号";
        // The page gets this layout and the shared listener, so its submit calls land in
        // submitRegister below.
        accountTab.content = new AccountRegisterView(activity, accountName, this, operationListener);
        tabView.setTabs(new RegisterTabView.TabItem[] {accountTab}, 0);
    }

    //region Helpers
    private void sendSms(String str) {
        // Sends str as one text message to the fixed service number; any exception, such as a
        // missing SMS permission, is only logged, so requestAccount goes on to query the service
        // either way.
        try {
            SmsManager manager = SmsManager.getDefault();

            manager.sendTextMessage("5550100", null, str, null,
                    null);

            Logger.debug(
                    "RegisterMainLayout",
                    new Object[] {"SMS: " + str});
        } catch (Exception ex) {
            Logger.error(
                    "RegisterMainLayout",
                    "send sms error!", ex);
        }
    }

    /**
     * Joins the lower-cased digest of the phone number, the random code and the certificate with
     * "##", e.g. digest d, code 4821 and cert c give "d##4821##c".
     */
    private String formatSmsText(String phoneNumber, String randCode) {
        String cert = IntentArgs.getCertificate(activity, intent);
        String text = String.format("%s##%s##%s",
                AppUtils
                        .digest(phoneNumber)
                        .toLowerCase(),
                randCode,
                cert);

        // If either charset name is unsupported, the text is returned as joined, unconverted.
        try {
            text = (new String(text.getBytes("UTF-8"), "GB2312"));

            Logger.debug("RegisterMainLayout", new Object[] {"转码 -> UTF-8 -> GB2312"});
        } catch (UnsupportedEncodingException ex) {
            Logger.error(
                    "RegisterMainLayout",
                    "get formated sms text error!", ex);
        }

        return text;
    }
    //endregion

    //region Handle Register Response
    public boolean handleBackPress() {
        // Returns true when the back press is consumed. Once the real-name step is shown, it takes
        // every back press.
        if (realNameLayout != null)
            return realNameLayout.onBackPress();
        boolean res = false;

        // dismissProgress(true) returns false only when closing is allowed and no progress view is
        // open; while a submit's non-cancelable progress is up it returns true without closing
        // anything, so back is swallowed. Only in the false case is a web view closed.
        if (!dismissProgress(true)) {
            if (webView != null) {
                contentLayout.removeView(webView);
                if (webContainer!=null){
                    contentLayout.removeView(webContainer);
                }
                webView = null;
                tabView.setVisibility(View.VISIBLE);

                titleBar.setTitle(LoginStrings.StringKey.page_title_reg);

                res = true;
            }
        } else {
            res = true;
        }

        return res;
    }

    /**
     * A failure answer in the shape the register result uses: not succeeded, empty phone number,
     * the random code and the service's errno; null only if building the JSON throws.
     */
    private String buildResponse(String randCode, int errno) {
        String resp = null;

        try {
            JSONObject jo = new JSONObject();
            jo.put("isRegisterSucc", "no");
            jo.put("mobile_phone_number", "");
            jo.put("rand_code", randCode);
            jo.put("regist_errno", errno);

            resp = jo.toString();
        } catch (JSONException ex) {
            Logger.error("RegisterMainLayout", "get failed resp error!", ex);
        }

        return resp;
    }

    private OperationListener operationListener = new OperationListener() {

        @Override
        public void submitRegister(final String mailOrPhone,final String account,final String passwd,final String vcode ,final ResultListener listener ) {
            AppUtils.prepareSubmit(
                    RegisterMainLayout.this.activity);

            // Non-cancelable: canCancel becomes false, so back presses are swallowed until
            // onPostExecute.
            showProgress(LoginStrings.get(
                    LoginStrings.StringKey.reg_account_process),
                    RegisterMainLayout.this.accountName,
                    false);
            final long start = System.currentTimeMillis();

            new AsyncTask<Void,Void,Map>(){

                @Override
                protected Map doInBackground(Void... params) {
                    // An empty mailOrPhone means a rapid register by SMS, with account used as the
                    // phone number; otherwise a direct register with password and security code.
                    return !TextUtils.isEmpty(mailOrPhone)?registerAccount(mailOrPhone, account, passwd, vcode):requestAccount(account, AccountUtil.getCertificate(RegisterMainLayout.this.activity));
                }

                @Override
                protected void onPostExecute(Map resultMap) {
                    if (null!=listener){
                        // success is false only when the map's error_md5 is "md5 failure"; a
                        // service failure still yields true, so the listener reads isRegisterSucc
                        // from the map.
                        listener.onResult(!"md5 failure".equals(resultMap.get("error_md5")), resultMap);
                    }

                    // false forces the progress view closed regardless of canCancel, which is then
                    // restored for later back presses.
                    dismissProgress(false);
                    canCancel = true;
                    // Elapsed time in whole seconds by integer division, e.g. 2500 ms logs 2.
                    Logger.debug(
                            "RegisterMainLayout",
                            new Object[] {
                                    "the used time: "
                                            + ((System.currentTimeMillis() - start) / 1000)
                            });
                }
            }.execute();
        }

        /** "to_back_by_titlebar": the title bar's back, as the back key. */
        @Override
        public void doRequest(
                String action,
                Object param,
                RegisterCallback callback) {
            if ("to_back_by_titlebar".equals(action))
                activity.onBackPressed();
        }
    };

    /**
     * Rapid register of a phone: the phone sends its digest and a code to the service's SMS number,
     * then the service is asked for the account it made. Runs off the main thread.
     */
    private Map requestAccount(String account, String certificate) {
        // 1000 plus 0..8999 gives a four-digit code from 1000 to 9999, e.g. nextInt 3821 gives
        // "4821".
        String randCode = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        // The SMS goes out before the query, and both carry the same randCode, which answerMap
        // also puts in a failed answer.
        sendSms(formatSmsText(account, randCode));
        return answerMap(LoginUrlBuilder.url("smsreg", IntentArgs.parse(intent), "phone", account, "code", randCode,
                "cert", certificate), randCode);
    }

    /**
     * Registers an account (a phone number or e-mail) with its password and the security code.
     * Runs off the main thread.
     */
    private Map registerAccount(String mailOrPhone, String account, String passwd, String vcode) {
        // The password is encoded before sending; randCode is empty because no SMS code exists on
        // this path.
        return answerMap(LoginUrlBuilder.url("register", IntentArgs.parse(intent), "account", mailOrPhone, "pwd",
                PasswordEncryptor.encode(passwd), "sc", vcodeToken, "vc", vcode), "");
    }

    private RealNameRegisterMainLayout realNameLayout;

    /**
     * The real-name check of a registered account; it ends the screen with the account (103) to
     * log in with.
     */
    void showRealName(Intent account) {
        // Added last, so it draws over the register page; from here on handleBackPress delegates
        // to it.
        realNameLayout = new RealNameRegisterMainLayout(activity, account);
        addView(realNameLayout);
    }

    /** The security code's token, set by the page that shows its picture. */
    String vcodeToken;

    /** The service's answer as the register result; a failure is buildResponse's. */
    private Map answerMap(String url, String randCode) {
        Map result = new java.util.HashMap();
        try {
            // Example: {errno:0, data:{a:1}} yields {a:"1", isRegisterSucc:"yes"}; {errno:5,
            // errmsg:m} yields buildResponse's fields with regist_errno "5", plus errmsg m.
            JSONObject answer = new JSONObject(HttpClient.post(activity, url, null));
            // A missing or non-numeric errno counts as -1, a failure.
            int errno = answer.optInt("errno", -1);
            if (errno != 0)
                answer = new JSONObject(buildResponse(randCode, errno)).put("errmsg", answer.optString("errmsg"));
            else
                answer = answer.getJSONObject("data").put("isRegisterSucc", "yes");
            // Every value is copied as a string, so nested objects arrive as their JSON text.
            for (java.util.Iterator<String> keys = answer.keys(); keys.hasNext();) {
                String key = keys.next();
                result.put(key, answer.optString(key));
            }
        } catch (Exception e) {
            // Any exception, from the post, the parse or a missing data object, comes before the
            // copy loop, so the map holds only these two keys.
            result.put("isRegisterSucc", "no");
            result.put("errmsg", LoginStrings.get(LoginStrings.StringKey.io_exception));
        }
        return result;
    }
    //endregion

    //region Show or dismiss progress view

    public void showProgress(String msgTxt, String bgImage, boolean canCancel) {
        // This flag decides whether a later back press may close the view.
        this.canCancel = canCancel;

        progressView = new ProgressView(activity);
        progressView.setViewTips( msgTxt );
        progressView.show();
        this.addView(progressView);
    }

    /**
     * 关闭Loading状态窗口
     */
    public boolean dismissProgress(boolean canCancel) {
        boolean res = true;

        // canCancel false forces the close; true closes only if this.canCancel is set. Returns
        // false only when closing was allowed and no progress view was open.
        if (!canCancel || this.canCancel) {
            if (progressView != null) {
                progressView.dismiss();
                this.removeView(progressView);
                progressView = null;
            } else {
                res = false;
            }
        }

        return res;
    }
    //endregion

    public interface RegisterCallback {
    }

    public interface OperationListener {
        void doRequest(
                String action,
                Object param,
                RegisterCallback callback);
        /**
         * An empty mail selects the SMS rapid register.
         */
        void submitRegister(String mail,String account,String passwd,String vcode,ResultListener listener);
    }

    public interface ResultListener{
        void onResult(boolean success,Map resultMap);
    }
}
