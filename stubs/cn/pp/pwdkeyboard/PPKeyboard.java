// Stand-in for the third-party secure password keyboard (not served by any registry): a dialog
// with a hidden six-digit field and a done key, reporting to IPwdKeyboard.
package cn.pp.pwdkeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pp.custom.PwdKeyboardException;

public class PPKeyboard {
    private static final int MAX_LENGTH = 6;
    private final Activity activity;
    private final Dialog dialog;
    private final EditText input;
    private IPwdKeyboard listener;

    public PPKeyboard(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(activity);
        // Digits are typed into an ordinary EditText through the system input method here, whereas
        // the secure password keyboard brings its own keypad.
        input = new EditText(activity);
        input.setHint("手机支付密码");
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_LENGTH)});
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (listener != null)
                    listener.onPwdChange(s.length(), MAX_LENGTH);
            }
        });
        row.addView(input, new LinearLayout.LayoutParams(0, -2, 1f));
        Button done = new Button(activity);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                end(1);
            }
        });
        row.addView(done);
        dialog.setContentView(row);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                end(0);
            }
        });
    }

    private void end(int endFlag) {
        String pwd = input.getText().toString();
        dialog.dismiss();
        if (listener != null)
            listener.onDismiss(pwd, pwd.length(), endFlag);
    }

    public void setOnPwdKeyboardListener(IPwdKeyboard listener) {
        this.listener = listener;
    }

    public void pwdKeyboardShow() throws PwdKeyboardException {
        if (activity.isFinishing())
            throw new PwdKeyboardException("activity is finishing");
        input.setText("");
        dialog.show();
        if (listener != null)
            listener.onShow();
    }

    public void pwdKeyboardDismiss() {
        dialog.dismiss();
    }
}
