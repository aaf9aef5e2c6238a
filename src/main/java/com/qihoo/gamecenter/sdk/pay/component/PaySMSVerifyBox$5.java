package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

/**
 * Clearing the text also hides the clear icon, through the text watcher.
 */
class PaySMSVerifyBox$5
        implements View.OnClickListener {
    final PaySMSVerifyBox box;

    PaySMSVerifyBox$5(PaySMSVerifyBox paramPaySMSVerifyBox) {
        this.box = paramPaySMSVerifyBox;
    }

    @Override
    public void onClick(View paramView) {
        box.inputView.setText("");
    }
}
