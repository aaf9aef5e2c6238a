package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

public class PayFloatFixAmount extends LinearLayout {
    /**
     * The single %1$s placeholder takes the amount text, which is wrapped in bold markup and
     * followed by the 元 unit.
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

    public native void a(int mode);

    public void setPayListener(ButtonClickListener listener) {
        this.payListener = listener;
    }

    public native void setAmount(long amount, boolean enabled);

    /**
     * Only stores the values; no view is updated here.
     */
    public void setCouponAmount(String couponAmount, String couponLabel) {
        this.couponAmount = couponAmount;
        this.couponLabel = couponLabel;
    }
}
