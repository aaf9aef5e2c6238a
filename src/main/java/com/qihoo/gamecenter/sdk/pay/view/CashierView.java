package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;

import java.util.ArrayList;

/**
 * The quick cashier: the pay's amount through the channel picked for it, one tap to go on. Going
 * on sends 65286 with the amount (fen, a Long); back ends the pay as cancelled.
 */
public class CashierView {
    private final Activity activity;
    private final Intent intent;
    private final LinearLayout view;
    private final TextView couponText;
    private ButtonClickListener listener;

    public CashierView(Activity activity, Intent intent, PayOrderInfo payType, boolean onlyBiPayType) {
        this.activity = activity;
        this.intent = intent;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dipToPx(activity, 20f);
        view.setPadding(pad, pad, pad, pad);
        TextView amount = new TextView(activity);
        amount.setTextSize(22f);
        amount.setText("支付金额：" + DisplayUtil.toLong(intent.getStringExtra("amount")) / 100.0 + "元");
        view.addView(amount);
        TextView channel = new TextView(activity);
        channel.setText(payType == null ? "" : "支付方式：" + payType.getChannelName()
                + (onlyBiPayType ? "" : "（可在下一步更换）"));
        view.addView(channel);
        couponText = new TextView(activity);
        view.addView(couponText);
        Button go = new Button(activity);
        go.setText("下一步");
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onButtonClick(65286, v, Long.valueOf(DisplayUtil.toLong(CashierView.this.intent
                            .getStringExtra("amount"))));
            }
        });
        view.addView(go);
    }

    public void setScreenMode(int mode) {
        int side = DisplayUtil.dipToPx(activity, mode == 65282 ? 80f : 20f);
        view.setPadding(side, view.getPaddingTop(), side, view.getPaddingBottom());
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setCouponList(ArrayList coupons) {
        couponText.setText(coupons == null || coupons.isEmpty() ? "" : "可用代金券 " + coupons.size() + " 张");
    }

    public View getView() {
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** While it shows, back ends the pay as cancelled. */
    public void onBackPressed() {
        if (view.getParent() != null) {
            ((CallbackActivity) activity).execCallback(ErrorCodeUtil.buildResult(-1));
            activity.finish();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
