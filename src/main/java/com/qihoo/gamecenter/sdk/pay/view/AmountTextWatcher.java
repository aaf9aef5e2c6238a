/*
 * Passes each edit of the amount field to the header, which takes any positive number (capped at
 * 100000) as the recharge amount. The before and on-change hooks only log.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.text.Editable;

import com.qihoo.gamecenter.sdk.pay.component.SimpleTextWatcher;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class AmountTextWatcher extends SimpleTextWatcher {

    final QihooBiChargeHeader header;

    AmountTextWatcher(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once the Editable has settled, so the full new text is parsed; empty or zero text
        // leaves rechargeAmount as it was.
        header.onAmountTyped(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        super.beforeTextChanged(s, start, count, after);
        Logger.debug("QihooBiChargeHeader", "beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        Logger.debug("QihooBiChargeHeader", "onTextChanged");
    }
}
