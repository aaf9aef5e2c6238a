package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponExchanger;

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

    public native void a(int code, String message, CouponExchanger.CouponExchangeResult result);

    @Override
    public void onResult(int code, String message, Object result)
    {
        a(code, message, (CouponExchanger.CouponExchangeResult)result);
    }
}
