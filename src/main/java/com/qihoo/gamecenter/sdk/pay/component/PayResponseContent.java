/*
 * Shows the result of a payment in a vertical, centred panel. buildContent creates a message line,
 * a help link, a back-to-game button and an other-payment button, and setContent then fills them
 * in for one result. setBackToGame and setContent both use views that buildContent makes, so
 * buildContent has to run first. Back-button clicks go to the listener from
 * setOnButtonClickListener, while the other two controls get their own handler objects built with
 * this panel.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeManager;
import com.qihoo.gamecenter.sdk.pay.result.PayResult;

public class PayResponseContent
        extends LinearLayout {
    private ThemeManager resourceManager;
    /**
     * Read at click time rather than captured, so it can be set or replaced after buildContent;
     * while it is null, a back click does nothing.
     */
    protected ButtonClickListener listener;
    private TextView messageView;
    private Button backButton;
    private Button otherButton;
    private TextView helpView;

    public PayResponseContent(Context context) {
        super(context);
        this.resourceManager = ThemeManager.getInstance(context);
        setOrientation(VERTICAL);
    }

    /** The message, the help link, back to the game and the other pay (OtherButtonClickListener); wider in landscape. */
    public void buildContent(int paramInt) {
        // Clearing first lets buildContent run again without stacking a second set of children.
        removeAllViews();
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffffffff);
        // Side padding is 60 only for the exact value 65282 and 20 for any other value; top and
        // bottom padding stay at 20.
        int side = paramInt == 65282 ? 60 : 20;
        setPadding(side, 20, side, 20);
        messageView = new TextView(getContext());
        messageView.setTextSize(18F);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        helpView = new TextView(getContext());
        helpView.setTextColor(0xff3399ff);
        addView(helpView);
        backButton = new Button(getContext());
        addView(backButton);
        setBackToGame("返回游戏");
        otherButton = new Button(getContext());
        otherButton.setText("其他支付方式");
        otherButton.setOnClickListener(new OtherButtonClickListener(this));
        addView(otherButton);
    }

    public void setOnButtonClickListener(ButtonClickListener paramButtonClickListener) {
        this.listener = paramButtonClickListener;
    }

    public void setBackToGame(String text) {
        backButton.setText(text);
        // Each call replaces the click handler, which reports code 65285 with this panel's parent
        // as the group.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                if (listener != null) {
                    listener.onButtonClick(65285, (ViewGroup) getParent());
                }
            }
        });
    }

    /**
     * The pay's end: code 0 paid, otherwise failed with content as the reason; a failure offers
     * the other pay types and, with a help text, its link (HelpTextClickListener).
     */
    public void setContent(int paramInt, String content, PayResult.Detail info) {
        // The ternary takes the whole concatenation as its else branch. Code 0 ignores content and
        // shows the success text; code 3 with content "余额不足" gives "支付失败：余额不足"; a non-zero code
        // with null or empty content gives just "支付失败".
        messageView.setText(paramInt == 0 ? "支付成功" : "支付失败" + (TextUtils.isEmpty(content) ? "" : "：" + content));
        otherButton.setVisibility(paramInt == 0 ? GONE : VISIBLE);
        boolean hasHelp = paramInt != 0 && info != null && !TextUtils.isEmpty(info.getHelpText());
        helpView.setVisibility(hasHelp ? VISIBLE : GONE);
        if (hasHelp) {
            helpView.setText("查看帮助");
            helpView.setOnClickListener(new HelpTextClickListener(this, info));
        }
    }
}
