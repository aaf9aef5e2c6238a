package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask;
import com.qihoo.gamecenter.sdk.pay.task.CouponListTask;

/**
 * Coupon list callback for a page of the usable coupons (current) or of the history, keeping the
 * page index given at creation.
 */
class CouponPageCallback
        implements AsyncCallbackTask.ResultCallback<CouponListTask.CouponListResult>
{
    final QiHooCouponRecordView recordView;
    final boolean current;
    final int index;

    CouponPageCallback(QiHooCouponRecordView outer, boolean current, int index)
    {
        this.recordView = outer;
        this.current = current;
        this.index = index;
    }

    public void onResult(int code, String message, CouponListTask.CouponListResult result)
    {
        this.recordView.onPageLoaded(this.current, this.index, message, result);
    }
}
