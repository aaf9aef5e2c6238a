package com.qihoo.gamecenter.sdk.pay.flow;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;

import org.json.JSONObject;

/**
 * Checks the mobile pay password of the intent ("pay_pwd") at the pay service.
 */
public class PwdSetLauncher {
    private final Context context;

    public PwdSetLauncher(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Checks the password for a settings change; the flow hears the check's token as the message. */
    public void start(Intent intent, final PayFlowCallbacks.FlowCallback flow) {
        verify(intent, new PayFlowCallbacks.Callback() {
            @Override
            public void onStart() {
                flow.onStart();
            }

            @Override
            public void onFinish(PayFlowCallbacks.PayResultCode code, String message, String extraInfo) {
                flow.onResult(code, null, message);
            }
        });
    }

    /**
     * The callback ends with VERIFY_MOBILE_PAY_PWD_SUCCESS and the password token,
     * MOBILE_PAY_PWD_ERROR (may retry), MOBILE_PAY_PWD_ERROR_LOCK, QT_INVALID (login expired) or
     * LOCERROR, with the service's message.
     */
    public void verify(Intent intent, final PayFlowCallbacks.Callback callback) {
        callback.onStart();
        check(context, intent.getStringExtra("pay_pwd"), new AsyncCallbackTask.ResultCallback<Void>() {
            @Override
            public void onResult(int code, String message, Void none) {
                if (code == 0)
                    callback.onFinish(PayFlowCallbacks.PayResultCode.VERIFY_MOBILE_PAY_PWD_SUCCESS, message, null);
                else if (code == 2545)
                    callback.onFinish(PayFlowCallbacks.PayResultCode.MOBILE_PAY_PWD_ERROR, message, null);
                else if (code == 2544)
                    callback.onFinish(PayFlowCallbacks.PayResultCode.MOBILE_PAY_PWD_ERROR_LOCK, message, null);
                else if (code == 1008)
                    callback.onFinish(PayFlowCallbacks.PayResultCode.QT_INVALID, message, null);
                else
                    callback.onFinish(PayFlowCallbacks.PayResultCode.LOCERROR, message, null);
            }
        });
    }

    /**
     * Checks pwd at the service; the listener hears its code (0, 2545 wrong, 2544 locked, 1008
     * login expired, -1 no answer) and, on 0, the check's token, otherwise the message.
     */
    public static void check(Context context, String pwd, final AsyncCallbackTask.ResultCallback<Void> listener) {
        String url = AsyncCallbackTask.payUrl("verify_pwd", "pwd", PasswordEncryptor.md5(pwd));
        AsyncCallbackTask.request(context, url, new AsyncCallbackTask.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                int code = answer == null ? -1 : answer.optInt("errno", -1);
                listener.onResult(code, answer == null ? "网络环境不通"
                        : code == 0 ? answer.optJSONObject("data").optString("pwd_token") : answer.optString("errmsg"), null);
            }
        });
    }
}
