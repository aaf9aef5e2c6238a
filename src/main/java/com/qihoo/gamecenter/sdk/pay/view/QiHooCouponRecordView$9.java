package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon list callback that also keeps the index given at creation. onResult casts to
 * CouponListResult, so other types throw.
 */
class QiHooCouponRecordView$9
        implements AsyncCallbackTask.ResultCallback
{
    final QiHooCouponRecordView this$0;
    final int val$index;

    QiHooCouponRecordView$9(QiHooCouponRecordView outer, int index)
    {
        this.this$0 = outer;
        this.val$index = index;
    }

    public void a(int code, String message, CouponListTask.CouponListResult result)
    {
        this.this$0.onPageLoaded(true, this.val$index, message, result);
    }

    @Override
    public void onResult(int code, String message, Object result)
    {
        a(code, message, (CouponListTask.CouponListResult)result);
    }
}
