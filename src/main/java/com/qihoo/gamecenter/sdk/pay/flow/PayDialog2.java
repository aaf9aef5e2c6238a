/*
 * Builds a PayDialog holding two numeric password fields with a confirm button and a cancel
 * button. Confirm checks that both fields hold the same six digits; otherwise it shows a toast and
 * keeps the dialog open. A valid entry closes the dialog, and save sends the password's MD5 to
 * set_pay_pwd. On success it records pwd state 1 in PayConfig, shows a toast and calls the
 * listener with 0.
 */
package com.qihoo.gamecenter.sdk.pay.flow;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.common.util.PasswordEncryptor;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

import org.json.JSONObject;

/**
 * Sets the mobile pay password (or a new one, when it was forgotten) at the pay service; once it
 * is set the listener hears 0.
 */
public class PayDialog2 extends PayDialog {
    /**
     * Kept here because the context field in PayDialog is private.
     */
    private final Context context;
    private final EditText pwd;
    private final EditText confirm;
    private ButtonClickListener listener;

    public PayDialog2(Context context) {
        super(context);
        this.context = context;
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        pwd = new EditText(context);
        pwd.setHint("6位数字密码");
        confirm = new EditText(context);
        confirm.setHint("再次输入密码");
        for (EditText field : new EditText[] {pwd, confirm}) {
            field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            form.addView(field);
        }
        setContentWithSize(form, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Cancel has no listener, so PayDialog's click handler only closes the dialog. It is added
        // first, and setLeftButton then inserts confirm at index 0, so confirm ends up on the
        // left.
        setRightButton("取消", null);
        setLeftButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = pwd.getText().toString();
                if (!text.matches("\\d{6}") || !text.equals(confirm.getText().toString())) {
                    ToastUtil.show(PayDialog2.this.context, "请输入两次相同的6位数字密码");
                    // PayDialog resets this flag to true before each click's listener runs, so
                    // only this failing click keeps the dialog open.
                    setDismissAfterClick(false);
                    return;
                }
                save(text);
            }
        });
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    /** Shows the form: forgot true sets a new password in place of a forgotten one. */
    public void start(boolean forgot) {
        // forgot changes only the title; both cases send the same request.
        setTitle(forgot ? "找回手机支付密码" : "设置手机支付密码");
        show();
    }

    private void save(String text) {
        final String url = AsyncCallbackTask.payUrl("set_pay_pwd", "pwd", PasswordEncryptor.md5(text));
        AsyncCallbackTask.request(context, url, new AsyncCallbackTask.AnswerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // On failure the dialog is already closed, so the user sees only the toast: the
                // service's errmsg, or 网络环境不通 when no answer came.
                if (answer == null || answer.optInt("errno", -1) != 0) {
                    ToastUtil.show(context, answer == null ? "网络环境不通" : answer.optString("errmsg"));
                    return;
                }
                PayConfig.setPwdState(1);
                ToastUtil.show(context, "手机支付密码已设置");
                if (listener != null)
                    listener.onButtonClick(0, null);
            }
        });
    }
}
