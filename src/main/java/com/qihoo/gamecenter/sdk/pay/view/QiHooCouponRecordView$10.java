package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon list callback. onResult casts to CouponListResult, so any other result type throws
 * ClassCastException.
 */
class QiHooCouponRecordView$10
        implements AsyncCallbackTask.ResultCallback
{
    final QiHooCouponRecordView this$0;

    QiHooCouponRecordView$10(QiHooCouponRecordView outer)
    {
        this.this$0 = outer;
    }

    /** The usable coupons again from their first page, after an exchange added one. */
    public void a(int code, String message, CouponListTask.CouponListResult result)
    {
        this.this$0.onPageLoaded(true, 0, message, result);
    }

    @Override
    public void onResult(int code, String message, Object result)
    {
        a(code, message, (CouponListTask.CouponListResult)result);
    }
}
