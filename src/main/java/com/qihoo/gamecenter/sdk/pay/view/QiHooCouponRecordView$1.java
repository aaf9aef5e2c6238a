package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class QiHooCouponRecordView$1 implements View.OnClickListener
{
    final QiHooCouponRecordView this$0;

    QiHooCouponRecordView$1(QiHooCouponRecordView outer)
    {
        this.this$0 = outer;
    }

    @Override
    public void onClick(View view)
    {
        // The input is made focusable before requestFocus, which has no effect on a view that
        // cannot take focus. Then the keyboard is shown.
        this.this$0.couponCodeInput.setFocusableInTouchMode(true);
        this.this$0.couponCodeInput.setFocusable(true);
        this.this$0.couponCodeInput.requestFocus();
        this.this$0.showKeyboard();
    }
}
