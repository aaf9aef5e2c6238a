/*
 * Answers commands sent to the host by the plugin manager. doHostCallback dispatches on the
 * command code to check login, start login, open a web page or start one of two payment SDKs, all
 * with the Activity given at construction. Asynchronous results go back through
 * ApkPluggingManager.doHostCommandInManager with type 1: 10006 carries the login token, 10013 the
 * iapppay result as JSON, and 10015 the Alipay result string. Only command 10004 returns a value;
 * every other command returns null.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSession;
import com.qihoo.sdkplugging.host.ApkPluggingManager;
import com.qihoo.sdkplugging.host.HostCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PluggingHostProxy implements HostCallback {

    private static final String TAG = "PluggingHostProxy";

    private Activity mActivity = null;

    public PluggingHostProxy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Object doHostCallback(Integer type, Integer command, Object extra) {

        Logger.debug(TAG, "[doHostCallback] command=" + command);
        Object result = null;

        // Comparing the Integer with an int literal unboxes it, so command must not be null.
        // Unknown codes return null.
        if (command == 10004) {
            result = isLogined();
        } else if (command == 10005) {
            startLogin(mActivity);
        } else if (command == 10007) {
            // Command 10007 expects a String in extra.
            String url = (String) extra;
            openWebView(mActivity, url);
        } else if (command == 10009) {
            startIappayPay(extra);
        } else if(command == 10014){
            startAlipay(extra);
        }

        return result;
    }

    /**
     * True only when token, user name and user id are all non-empty.
     */
    protected boolean isLogined() {
        String token = LoginSession.getToken();
        String name = LoginSession.getUserName();
        String id = LoginSession.getUserId();
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(name) && !TextUtils
                .isEmpty(id);
    }

    /**
     * Does nothing for a null context or empty url. The orientation extra is true only in
     * landscape.
     */
    protected void openWebView(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("function_code", 2049);
            intent.putExtra("is_in_sdk_call", true);
            intent.putExtra("screen_orientation", context.getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            intent.putExtra("page_url", url);
            intent.putExtra("page_from", "wukong");
            AppUtils.startSdkActivity(context, intent, null);
        }
    }

    protected void startLogin(Context context) {
        if (context != null) {
            Logger.debug(TAG, "startLogin");
            IDispatcherCallback callback = new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    // Logs the outcome only. 10006 is sent either way, carrying whatever token the
                    // session holds.
                    if (isLogined()) {
                        Logger.debug(TAG, "login ok");
                    } else {
                        Logger.debug(TAG, "login failed");
                    }
                    ApkPluggingManager
                            .getInstance().doHostCommandInManager(1,
                            10006,
                            LoginSession.getToken());

                }
            };
            Intent intent = new Intent();
            intent.putExtra("function_code", 257);
            intent.putExtra("screen_orientation", context.getResources()
                    .getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
            intent.putExtra("is_in_sdk_call", true);
            AppUtils.startSdkActivity(context, intent, callback);
        }
    }

    /**
     * Packs the three pay results into a JSON object and returns it to the plugin manager as
     * 10013.
     */
    IPayResultCallback mIPayResultCallback = new IPayResultCallback() {

        @Override
        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
            Logger.debug(TAG, "requestCode:" + resultCode + ",signvalue:" + signvalue + ",resultInfo:"
                    + resultInfo);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("resultCode",resultCode);
                jsonObject.put("signvalue",signvalue);
                jsonObject.put("resultInfo",resultInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApkPluggingManager.getInstance().doHostCommandInManager(1,
                    10013, jsonObject);
        }
    };

    /**
     * extra must be a JSONObject with "params" and "paytype". If "params" is missing, getString
     * throws before getInt runs, so the pay still starts with params "" and payType 0.
     */
    protected void startIappayPay(Object object) {
        if (mActivity != null) {
            String params = "";
            int payType = 0;
            JSONObject jsonObject = (JSONObject) object;
            try {
               params = jsonObject.getString("params");
               payType =jsonObject.getInt("paytype");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IAppPay.startPay(mActivity, params, mIPayResultCallback,payType);
        }
    }

    /**
     * Expects extra to be the order string; a null activity or order returns without doing
     * anything.
     */
    private void startAlipay(Object object){
        if(mActivity == null || object == null){
            return;
        }
        final String orderInfo = (String) object;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask
                PayTask alipay = new PayTask(mActivity);
                // 调用支付接口
                String result = alipay.pay(orderInfo);
                Logger.debug(TAG,"alipay_result:"+result);
                ApkPluggingManager.getInstance().doHostCommandInManager(1,
                        10015, result);
            }
        };

        // PayTask.pay blocks until the payment ends, so it runs on a new thread, and 10015 is sent
        // from that thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
