package com.qihoo.gamecenter.sdk.pay.component;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

/**
 * Reports 65287 on every text change. The clear icon shows only while the input is non-empty.
 */
class PaySMSVerifyBox$3
        extends SimpleTextWatcher {
    final PaySMSVerifyBox box;

    PaySMSVerifyBox$3(PaySMSVerifyBox paramPaySMSVerifyBox) {
        this.box = paramPaySMSVerifyBox;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        if (box.listener != null) {
            box.listener.onButtonClick(65287, box.inputView);
        }
        if (TextUtils.isEmpty(paramEditable.toString())) {
            box.clearView.setVisibility(View.GONE);
        } else {
            box.clearView.setVisibility(View.VISIBLE);
        }
    }
}
