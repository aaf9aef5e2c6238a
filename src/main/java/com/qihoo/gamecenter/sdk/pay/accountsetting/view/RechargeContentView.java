/*
 * Shows a single centered text line for the account recharge page, scaled to 16dp. The activity
 * and intent are stored, but only the activity is used, to create the label and scale its text.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;

public class RechargeContentView extends LinearLayout {
    private Activity activity;
    private Intent intent;

    public RechargeContentView(Activity activity, Intent intent) {
        // The private constructor only performs the super call; the activity must be assigned
        // before initView, which builds its label with it.
        this(activity);
        this.activity = activity;
        this.intent = intent;

        initView();
    }

    private RechargeContentView(Context context) {
        super(context);
    }

    private void initView() {
        this.setGravity(Gravity.CENTER);

        TextView textView = new TextView(activity);
        textView.setText("这里是账户充值页面");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(activity, 16));
        addView(textView);

    }
}
