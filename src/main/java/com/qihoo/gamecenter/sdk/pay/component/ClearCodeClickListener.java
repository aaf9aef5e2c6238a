/*
 * Empties the SMS verify box's code input on a tap, so the user can type the code again.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

class ClearCodeClickListener
        implements View.OnClickListener {
    final PaySMSVerifyBox box;

    ClearCodeClickListener(PaySMSVerifyBox owner) {
        this.box = owner;
    }

    @Override
    public void onClick(View view) {
        box.inputView.setText("");
    }
}
