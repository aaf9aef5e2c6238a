/*
 * Collects a six-digit pay password from an on-screen keypad and has the pay service check it.
 * Each key press goes through onKey, which edits the shared input buffer and redraws the dots. The
 * sixth digit starts verify, which hides the keypad until the check answers. When it answers, the
 * view clears the input, shows the keypad again and forwards 65315, the view, the code and the
 * message to the listener.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.flow.PwdSetLauncher;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * The pay password panel of the pay center: six digits typed on its own keyboard are checked by
 * the pay service, and the listener gets 65315 with the service's code and message (code 0: the
 * message is the pay's password token).
 */
public class PayPwdInputorView extends LinearLayout {
    /**
     * The number of digits the password must have; both the dot row and the point where verify
     * starts depend on it.
     */
    private static final int LENGTH = 6;
    private final TextView tipView;
    private final TextView dotsView;
    private final LinearLayout keyboard;
    /**
     * The digits typed so far, never more than LENGTH; clearInput and every finished check empty
     * it.
     */
    private final StringBuilder input = new StringBuilder();
    private ButtonClickListener listener;

    public PayPwdInputorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("请输入手机支付密码");
        title.setGravity(Gravity.CENTER);
        addView(title);
        dotsView = new TextView(context);
        dotsView.setGravity(Gravity.CENTER);
        dotsView.setTextSize(24f);
        addView(dotsView);
        tipView = new TextView(context);
        tipView.setTextColor(0xffff5a5a);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView);
        keyboard = new LinearLayout(context);
        keyboard.setOrientation(VERTICAL);
        // Twelve keys at three to a row make a four-row keypad; the empty key fills the
        // bottom-left slot and is disabled, and 删除 removes the last digit.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so row is set before the first button is
            // added to it.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keyboard.addView(row);
            }
            final String key = keys[i];
            Button button = new Button(context);
            button.setText(key);
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            // Zero width with weight 1 splits each row into three equal columns.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(keyboard);
    }

    public void setOnActionListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    private void onKey(String key) {
        // Delete on empty input leaves it empty, and digits past six are ignored.
        if (key.equals("删除")) {
            if (input.length() > 0)
                input.deleteCharAt(input.length() - 1);
        } else if (input.length() < LENGTH) {
            input.append(key);
        }
        showDots();
        // Only reaching exactly six digits starts a check; the keypad is hidden then, so no
        // further key can arrive until the answer.
        if (input.length() == LENGTH)
            verify(input.toString());
    }

    private void showDots() {
        // For example, two typed digits give ●●○○○○.
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++)
            dots.append(i < input.length() ? '●' : '○');
        dotsView.setText(dots);
    }

    /** Checks the password with the service off the main thread. */
    private void verify(String pwd) {
        setKeyboardVisible(false);
        PwdSetLauncher.check(getContext(), pwd, new AsyncCallbackTask.ResultCallback<Void>() {
            @Override
            public void onResult(int code, String message, Void none) {
                clearInput();
                setKeyboardVisible(true);
                if (listener != null)
                    listener.onButtonClick(65315, PayPwdInputorView.this, code, message);
            }
        });
    }

    public void clearInput() {
        input.setLength(0);
        showDots();
    }

    public void setBtnTip(String tip) {
        tipView.setText(tip);
    }

    public void setKeyboardVisible(boolean visible) {
        keyboard.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getKeyboardView() {
        return keyboard;
    }
}
