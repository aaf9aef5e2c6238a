package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

/**
 * Send-button handler. sendCode chooses between a new request and the running countdown.
 */
class PaySMSVerifyBox$4
        implements View.OnClickListener {
    final PaySMSVerifyBox box;

    PaySMSVerifyBox$4(PaySMSVerifyBox paramPaySMSVerifyBox) {
        this.box = paramPaySMSVerifyBox;
    }

    @Override
    public void onClick(View paramView) {
        box.sendCode(box.getContext());
    }
}
