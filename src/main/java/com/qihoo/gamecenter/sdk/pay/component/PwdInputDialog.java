/*
 * Shows a pay amount over a numeric password field and a 忘记密码 link, and turns their events into
 * calls on one PwdInputListener. A text watcher reports the password as soon as it reaches six
 * characters, and the link asks for a reset. The dialog's own cancel, dismiss and show hooks
 * report cancelling, closing and starting. With no listener set, each event is dropped.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the six-digit pay password of a pay of this amount; a full password goes to the
 * listener, and "忘记密码" asks it to reset.
 */
public class PwdInputDialog extends Dialog {
    /** What the dialog tells: shown, a full password, "忘记密码", cancelled, closed; each does nothing unless overridden. */
    public abstract static class PwdInputListener {
        public void onStart() {
        }

        public void onPasswordEntered(String password) {
        }

        public void onForgetPassword() {
        }

        public void onCancel() {
        }

        public void onClose() {
        }
    }

    private final EditText input;
    private final TextView amountView;
    private PwdInputListener listener;

    public PwdInputDialog(Context activity, int style) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        amountView = new TextView(activity);
        root.addView(amountView);
        input = new EditText(activity);
        input.setHint("请输入手机支付密码");
        // A number password input brings up a digit keypad and masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters, and never when
                // resetInput or restoreInput empty the field.
                if (s.length() == 6 && listener != null) {
                    listener.onPasswordEntered(s.toString());
                }
            }
        });
        root.addView(input);
        TextView forget = new TextView(activity);
        forget.setText("忘记密码");
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onForgetPassword();
            }
        });
        root.addView(forget);
        setContentView(root);
        // On a cancel, such as the back key, Dialog calls this listener and then dismisses, so the
        // listener hears onCancel followed by onClose.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null)
                    listener.onCancel();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onClose();
            }
        });
    }

    /** The pay's amount in fen. */
    public void setAmount(int amount) {
        // Dividing by 100.0 gives yuan: 1999 fen shows 19.99, and 100 fen shows 1.0.
        amountView.setText("支付金额：" + amount / 100.0 + "元");
    }

    public void setListener(PwdInputListener listener) {
        this.listener = listener;
    }

    /** Asks again, after another step (such as resetting the password) came between. */
    public void restoreInput() {
        input.setText("");
        // A dialog that is already showing is not shown again, so onStart is not repeated.
        if (!isShowing())
            show();
    }

    public void resetInput() {
        input.setText("");
    }

    @Override
    public void show() {
        // onStart comes after the window is up, so the listener must be set before show to hear
        // it.
        super.show();
        if (listener != null)
            listener.onStart();
    }
}
