/*
 * Shows a pay amount in yuan with HTML styling and, beside it, the coupon's deduction and what
 * remains to pay. buildContent must run before setAmount, which writes into the views it creates,
 * and setCouponAmount stores the coupon strings that setAmount parses on each call.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

public class PayFloatFixAmount extends LinearLayout {
    /**
     * %1$s takes the yuan value as a double, so 1250 fen shows as 12.5, padded with non-breaking
     * spaces around the unit.
     */
    private final String amountFormat = "<big>&nbsp;&nbsp;<b><font color=\'#ff6600\'><big>%1$s</big></font></b>&nbsp;\u5143&nbsp;</big>";
    private String couponAmount;
    private String couponLabel;
    private ButtonClickListener payListener;
    private TextView couponView;
    private TextView amountView;

    public PayFloatFixAmount(Context context) {
        super(context);
        this.setOrientation(0);
    }

    /** The amount and, beside it, the coupon's deduction; wider apart in landscape (65282). */
    public void buildContent(int mode) {
        removeAllViews();
        amountView = new TextView(getContext());
        amountView.setTextColor(0xff333333);
        addView(amountView);
        couponView = new TextView(getContext());
        couponView.setTextColor(0xff999999);
        couponView.setPadding(DisplayUtil.dipToPx(getContext(), mode == 65282 ? 16F : 8F), 0, 0, 0);
        addView(couponView);
    }

    public void setPayListener(ButtonClickListener listener) {
        this.payListener = listener;
    }

    /**
     * The amount in fen; with couponsApply and a coupon whose limit the amount reaches, the
     * coupon's deduction and what is left to pay.
     */
    public void setAmount(long amount, boolean couponsApply) {
        amountView.setText(Html.fromHtml(String.format(amountFormat, amount / 100.0)));
        long coupon = DisplayUtil.toLong(couponAmount);
        // Example: amount 3000 with couponAmount "500" and couponLabel "2000" shows
        // "代金券抵扣5.0元，实付25.0元"; couponsApply false, an empty couponAmount or an amount below the
        // label's value clears the text.
        if (couponsApply && !TextUtils.isEmpty(couponAmount) && amount >= DisplayUtil.toLong(couponLabel)) {
            // Math.max keeps the remainder at zero when the coupon exceeds the amount.
            couponView.setText("代金券抵扣" + coupon / 100.0 + "元，实付" + Math.max(0, amount - coupon) / 100.0 + "元");
        } else {
            couponView.setText("");
        }
    }

    public void setCouponAmount(String couponAmount, String couponLabel) {
        this.couponAmount = couponAmount;
        this.couponLabel = couponLabel;
    }
}
