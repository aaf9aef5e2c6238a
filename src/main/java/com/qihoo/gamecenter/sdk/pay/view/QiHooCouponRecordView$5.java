package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

/**
 * Forwards every click to the outer view's a().
 */
class QiHooCouponRecordView$5 implements View.OnClickListener
{
    final QiHooCouponRecordView this$0;

    QiHooCouponRecordView$5(QiHooCouponRecordView outer)
    {
        this.this$0 = outer;
    }

    @Override
    public void onClick(View view)
    {
        this.this$0.a();
    }
}
