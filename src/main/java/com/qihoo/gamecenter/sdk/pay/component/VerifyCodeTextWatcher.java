/*
 * After each edit of the verify code, tells the box's listener with key 65287 and shows the clear
 * control only while the input holds text.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

class VerifyCodeTextWatcher
        extends SimpleTextWatcher {
    final PaySMSVerifyBox box;

    VerifyCodeTextWatcher(PaySMSVerifyBox owner) {
        this.box = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires on every change, including one that empties the input.
        if (box.listener != null) {
            box.listener.onButtonClick(65287, box.inputView);
        }
        if (TextUtils.isEmpty(editable.toString())) {
            box.clearView.setVisibility(View.GONE);
        } else {
            box.clearView.setVisibility(View.VISIBLE);
        }
    }
}
