package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.component.APayWidget;

/**
 * The page of an order that was handed in and is still being paid.
 */
public class SubmitedOrderView extends APayWidget {
    private final TextView text;

    public SubmitedOrderView(Activity activity, Intent intent) {
        super(activity);
        text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText("订单已提交，正在处理中，请稍后在交易记录中查看结果。");
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
