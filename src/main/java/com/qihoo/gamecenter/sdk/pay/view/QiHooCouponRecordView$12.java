package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchanger;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon exchange callback. onResult casts the untyped result to CouponExchangeResult, so other
 * types throw ClassCastException.
 */
class QiHooCouponRecordView$12
        implements AsyncCallbackTask.ResultCallback
{
    final QiHooCouponRecordView this$0;

    QiHooCouponRecordView$12(QiHooCouponRecordView outer)
    {
        this.this$0 = outer;
    }

    /** The exchange's answer in a dialog; a new coupon joins the usable list ($10). */
    public void a(int code, String message, CouponExchanger.CouponExchangeResult result)
    {
        if (result == null) {
            this.this$0.showExchangeDialog(message);
            return;
        }
        this.this$0.couponCodeInput.setText("");
        this.this$0.showExchangeDialog("兑换成功，获得" + com.qihoo.gamecenter.sdk.common.util.DisplayUtil.toLong(result.coupon.getAmount()) / 100.0 + "元代金券");
        new CouponListTask(this.this$0.getContext(), new QiHooCouponRecordView$10(this.this$0)).execute(
                com.qihoo.gamecenter.sdk.common.config.SdkConfig.getAppKey(),
                com.qihoo.gamecenter.sdk.common.config.SdkConfig.getUserId(), "1", "1", "0");
    }

    @Override
    public void onResult(int code, String message, Object result)
    {
        a(code, message, (CouponExchanger.CouponExchangeResult)result);
    }
}
