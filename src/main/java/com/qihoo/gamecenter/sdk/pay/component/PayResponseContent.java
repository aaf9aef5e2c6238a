package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.result.PayResult;

/**
 * Vertical result panel of the payment flow. Button clicks go to listener together with this
 * view's parent, not this view.
 */
public class PayResponseContent
        extends LinearLayout {
    private ThemeManager resourceManager;
    protected ButtonClickListener listener;
    private TextView messageView;
    private Button backButton;

    public PayResponseContent(Context context) {
        super(context);
        this.resourceManager = ThemeManager.getInstance(context);
        setOrientation(VERTICAL);
    }

    public native void a(int paramInt);

    public void setOnButtonClickListener(ButtonClickListener paramButtonClickListener) {
        this.listener = paramButtonClickListener;
    }

    /**
     * Precondition: backButton is non-null. Each call replaces both the button text and its click
     * handler.
     */
    public void setBackToGame(String text) {
        backButton.setText(text);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if (listener != null) {
                    // Reports 65285 with the parent ViewGroup. Nothing happens while no listener
                    // is set.
                    listener.onButtonClick(65285, (ViewGroup) getParent());
                }
            }
        });
    }

    public native void setContent(int paramInt, String content, PayResult.Detail info);
}
