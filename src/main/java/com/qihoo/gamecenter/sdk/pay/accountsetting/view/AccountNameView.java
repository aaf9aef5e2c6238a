/*
 * Shows one grey, vertically centred line naming the account that SdkConfig reports.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.config.SdkConfig;

/**
 * The line naming the account the settings are of.
 */
public class AccountNameView extends TextView {
    public AccountNameView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(0xff666666);
        // The name is read only once, when the view is built, so a later change to the account
        // shows only in a new view.
        setText("360账号：" + SdkConfig.getAccountName());
    }
}
