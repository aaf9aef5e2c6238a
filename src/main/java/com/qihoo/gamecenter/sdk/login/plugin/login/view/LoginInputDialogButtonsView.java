/*
 * Builds the login card's button block: a full-width login button over a row of link-style buttons
 * for getting an account, the last of them added only when qikuLoginEnabled. Every button is
 * tagged with one of the name constants and its clicks go to the one listener, which can tell
 * buttons apart by tag.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.TextSizes;

/**
 * The login card's buttons: login, then the ways to get an account. Each button's tag names it.
 */
public class LoginInputDialogButtonsView extends LinearLayout {
    public static final String LOGIN = "login";
    public static final String ONE_KEY_REGISTER = "one_key_register";
    public static final String REGISTER = "register";
    public static final String RANDOM_ACCOUNT = "random_account";
    public static final String QIKU_LOGIN = "qiku_login";

    public interface ButtonClickListener {
        void onButtonClick(View view);
    }

    private final ButtonClickListener listener;
    private final LinearLayout registerRow;
    /**
     * Kept so hideOneKeyRegister can hide it later.
     */
    private final Button oneKeyRegister;

    public LoginInputDialogButtonsView(Context context, boolean qikuLoginEnabled, ButtonClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        CustButton login = new CustButton(context);
        login.setText("登录");
        login.setTextSize(TextSizes.BUTTON);
        login.initTextStyle();
        login.initClickEffect();
        // 44 dp converted to pixels for this screen's density.
        add(this, login, LOGIN, new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dipToPx(context, 44)));
        registerRow = new LinearLayout(context);
        addView(registerRow);
        oneKeyRegister = link(context, "一键注册", ONE_KEY_REGISTER);
        link(context, "注册帐号", REGISTER);
        link(context, "随机帐号", RANDOM_ACCOUNT);
        if (qikuLoginEnabled)
            link(context, "手机帐号登录", QIKU_LOGIN);
    }

    private Button link(Context context, String text, String tag) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.rgb(46, 139, 230));
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TextSizes.NORMAL);
        // Width 0 with weight 1 splits the row evenly: three links take a third each, four with
        // the extra login link a quarter each.
        add(registerRow, button, tag, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void add(LinearLayout parent, Button button, String tag, LayoutParams params) {
        button.setTag(tag);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is passed on, so its tag identifies the button.
                listener.onButtonClick(v);
            }
        });
        parent.addView(button, params);
    }

    public void hideOneKeyRegister() {
        // GONE frees its share of the row, so the remaining links split the width among
        // themselves.
        oneKeyRegister.setVisibility(View.GONE);
    }
}
