package com.qihoo.gamecenter.sdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.pay.PayFlowCallbacks;
import com.qihoo.gamecenter.sdk.pay.PayOrderInfo;
import com.qihoo.gamecenter.sdk.support.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.component.PayResponseContent;
import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.pay.task.PayQueryResult;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The quick cashier: the floating pay panel (PayFloatContent) for the pay type picked for it, and
 * the host of the panel's actions. 65291 pays the order through the bound card (the bank asks
 * for an SMS code, which then confirms it) and the end shows in PayResponseContent; 65285 ends
 * the pay with its result, or after a failed pay goes back to the panel (BackToPayTypeListener); 65286 hands the pay to Pay's listener with the amount (fen, a Long).
 */
public class CashierView extends PayFloatContent {
    private final PayOrderInfo payType;
    private ButtonClickListener listener;
    private PayResponseContent response;
    private String bankToken;

    public CashierView(Activity activity, Intent intent, PayOrderInfo payType, boolean onlyBiPayType) {
        super(activity, intent, payType);
        this.payType = payType;
        setOnlyCoinPay(onlyBiPayType);
        resultCode = -1;
        callback = new ButtonClickListener() {
            @Override
            public void onButtonClick(int key, View v, Object... args) {
                if (key == 65291) {
                    pay((String) args[0]);
                } else if (key == 65285 && resultCode > 0 && response != null && response.getParent() != null) {
                    new BackToPayTypeListener(CashierView.this).onButtonClick(key, v, args);
                } else if (key == 65285) {
                    finishWithResult();
                    CashierView.this.activity.finish();
                } else if (key == 65286 && listener != null) {
                    listener.onButtonClick(65286, v, Long.valueOf(getAmount()));
                }
            }
        };
    }

    @Override
    public void setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    private void pay(String step) {
        List<String> args = new ArrayList<String>(Arrays.asList(buildPayParams(step, mobilePassword)));
        args.add("bank_token");
        args.add(bankToken);
        PayFlowCallbacks.INSTANCE.startPay(this, activity, intent, payType, args.toArray(new String[0]),
                new PayFlowCallbacks.Callback() {
                    @Override
                    public void onStart() {
                        LoadingDialogManager.INSTANCE.show(activity, "正在支付...");
                    }

                    @Override
                    public void onFinish(PayFlowCallbacks.PayResultCode code, String message, String extraInfo) {
                        LoadingDialogManager.INSTANCE.dismiss();
                        if (code == PayFlowCallbacks.PayResultCode.ONGOING) {
                            bankToken = extraInfo;
                            showSmsVerify(message, false, 6);
                        } else if (code == PayFlowCallbacks.PayResultCode.QT_INVALID) {
                            handlePayResult(1008, message);
                        } else {
                            showResult(code == PayFlowCallbacks.PayResultCode.SUCCESS ? 0 : 1, message, null);
                        }
                    }

                    @Override
                    public void onFinishWithResult(PayFlowCallbacks.PayResultCode code, String message,
                            String extraInfo, PayQueryResult.Info info) {
                        LoadingDialogManager.INSTANCE.dismiss();
                        showResult(1, message + "，" + info.getTip(), new PayResult.Detail(info.getDetail()));
                    }
                });
    }

    /** The pay's end in the panel's place: code 0 paid, 1 failed; its buttons come back through ResponseActionForwarder. */
    private void showResult(int code, String message, PayResult.Detail detail) {
        resultCode = code;
        response = new PayResponseContent(activity);
        response.buildContent(dialogTheme);
        response.setOnButtonClickListener(new ResponseActionForwarder(this));
        response.setContent(code, code == 0 ? null : message, detail);
        if (code != 0)
            response.setBackToGame("返回支付");
        showResultView(response);
    }

    /** The coupon picked in the coupon page (1032). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ErrorCodeUtil.COUPON_PAGE && resultCode == Activity.RESULT_OK && data != null) {
            setCoupon(data.getStringExtra("coupon_id"), data.getStringExtra("coupon_amount"),
                    data.getStringExtra("coupon_limit"));
            updateAmountView();
        }
    }

    /** While the cashier shows, back asks the quit dialog, or, once the pay ended, reports its end. */
    public void onBackPressed() {
        if (getView().getParent() == null) {
            return;
        }
        if (response != null && response.getParent() != null) {
            finishWithResult();
            activity.finish();
        } else {
            showQuitDialog();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
