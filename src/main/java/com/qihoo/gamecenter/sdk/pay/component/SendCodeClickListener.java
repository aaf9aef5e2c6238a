/*
 * On a tap, asks the SMS verify box to send a verify code, using the box's own context.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

class SendCodeClickListener
        implements View.OnClickListener {
    final PaySMSVerifyBox box;

    SendCodeClickListener(PaySMSVerifyBox owner) {
        this.box = owner;
    }

    @Override
    public void onClick(View view) {
        box.sendCode(box.getContext());
    }
}
