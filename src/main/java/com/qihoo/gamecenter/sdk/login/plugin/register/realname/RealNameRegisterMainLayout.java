/*
 * Runs the real-name step over the intent it is built with. The form starts hidden; its submit
 * reaches realNameListener, which sets requestingRealName, shows progress and calls startRegister,
 * whose AsyncTask posts to the service and hands the reply to handleResult and postRealName. These
 * end the activity, reveal the form, or toast the service's message. Back presses arrive through
 * onBackPress, called by RegisterMainLayout.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.common.util.LogUtil;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.protocol.LoginUrlBuilder;
import com.qihoo.gamecenter.sdk.login.plugin.utils.IntentArgs;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRegisterMainLayout extends FrameLayout {

    private RealNameRegisterView registerView;

    private Activity activity;

    private Intent intent;

    private ProgressView progressView;

    /**
     * Whether a back press may close the progress view; set from showProgress's second argument
     * and restored to true after each request.
     */
    private boolean cancelable = true;

    /**
     * Starts false; while false, a back press with no closable progress ends the screen with the
     * result. shouldFinish reports it.
     */
    private boolean finishOnBack = false;
    private boolean requestingRealName = false;

    public RealNameRegisterMainLayout(
            Context context,
            Intent i) {
        super(context);

        activity = (Activity) context;
        intent = i;

        initView();
    }

    private RealNameListener realNameListener = new RealNameListener() {

        @Override
        public void onSubmit(String name, String id,boolean realNameRequest) {
            // Read later by the background request and by postRealName.
            requestingRealName = realNameRequest;
            try{
                // Any failure hiding the keyboard is ignored, e.g. a NullPointerException when no
                // view has focus.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }catch (Exception e){
            }
            boolean isWiFi = AppUtils.isWifi(activity);
            LogUtil.debug("RealNameRegisterMainLayout","real name register is wifi? " + isWiFi);
            // Away from Wi-Fi both modes show progress, the submit one over a dimmed background;
            // on Wi-Fi only a submit does. Each is non-cancelable, so back presses are swallowed
            // until the reply.
            if(!isWiFi){
                if(realNameRequest){
                    showProgress("    正在请求实名注册...    ", false,false);
                }else{
                    showProgress("    正在实名注册...    ", false,true);
                }
            }else {
                if(!realNameRequest){
                    showProgress("    正在实名注册...    ", false,true);
                }
            }
            startRegister(name, id);
        }

        @Override
        public boolean shouldFinish() {
            return finishOnBack;
        }
    };

    private void startRegister(final String name, final String id){
        new AsyncTask<Void, Void, String>(){
            private String result;

            /**
             * Asks the service for the account's real-name state, or sends the name and ID; the
             * account is the one the launching intent carries (login_name, login_pwd).
             */
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // name and id are sent as null for a state request.
                    return HttpClient.post(activity, LoginUrlBuilder.url("realname", IntentArgs.parse(intent), "account",
                            intent.getStringExtra("login_name"), "pwd",
                            PasswordEncryptor.encode(intent.getStringExtra("login_pwd")), "name",
                            requestingRealName ? null : name, "id", requestingRealName ? null : id), null);
                } catch (Exception e) {
                    // Any failure gives null, which handleResult treats as empty and ends the
                    // screen without a result code.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                LogUtil.debug("RealNameRegisterMainLayout","real name register result is " + s);
                handleResult(s);
                // false closes the progress view even though it is non-cancelable; if none was
                // shown, it does nothing.
                dismissProgress(false);
                cancelable = true;
            }
        }.execute();
    }

    private void handleResult(String result){
        if(!TextUtils.isEmpty(result)){
            try{
                postRealName(new JSONObject(result));
            }catch (JSONException e){
                Logger.error("RealNameRegisterMainLayout", "post real name reg error!", e);
            }
        }else{
            activity.finish();
        }
    }

    /**
     * The state asked for: an account already checked ends the screen, any other shows the form.
     * A submitted name and ID: accepted ends the screen, refused shows the service's message.
     */
    private void postRealName(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        // Verified needs errno 0, a data object and data.verified true; e.g. {errno:0,
        // data:{verified:false}} on a state request shows the form.
        boolean verified = result.optInt("errno", -1) == 0 && data != null && data.optBoolean("verified");
        if (verified) {
            finishWithResult();
        } else if (requestingRealName) {
            registerView.setVisibility(View.VISIBLE);
            registerView.requestNameFocus();
        } else {
            ToastUtil.show(activity, result.optString("errmsg"));
        }
    }

    private void initView(){

        registerView = new RealNameRegisterView(activity);
        registerView.setOperationListener(realNameListener);
        registerView.setVisibility(View.GONE);
        addView(registerView);
    }

    private void finishWithResult(){
        Intent i = intent;
        // Result code 103 with the same intent this layout was built from.
        activity.setResult(103, i);
        activity.finish();
    }

    public void showProgress(String tips, boolean finishOnBack,boolean bgColor) {
        this.cancelable = finishOnBack;

        progressView = new ProgressView(activity);
        if(bgColor){
            // Alpha 80 of 255 gives a translucent dark grey backdrop.
            progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        }
        progressView.setViewTips(tips);
        progressView.show();
        addView(progressView);
    }

    /**
     * Returns true when the press is consumed: a non-cancelable progress view swallows it, a
     * cancelable one is closed, and with none open the screen ends with the result unless
     * finishOnBack is set.
     */
    public boolean onBackPress(){
        boolean res = false;

        if (!dismissProgress(true)) {
            if(!finishOnBack){
                finishWithResult();
                res = true;
            }else{
                res = false;
            }
        } else {
            res = true;
        }

        return res;
    }

    /**
     * 关闭Loading状态窗口
     */
    public boolean dismissProgress(boolean finishOnBack) {
        boolean res = true;

        // finishOnBack false forces the close; true closes only if cancelable. Returns false only
        // when closing was allowed and no progress view was open.
        if (!finishOnBack || this.cancelable)  {
            if (progressView != null) {
                progressView.dismiss();
                removeView(progressView);
                progressView = null;
            } else {
                res = false;
            }
        }

        return res;
    }


    /**
     * 相关回调函数
     */
    public interface RealNameListener {
        void onSubmit(String cert, String realName,boolean realNameRequest);

        boolean shouldFinish();
    }
}
