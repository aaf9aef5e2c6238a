/*
 * Re-reads the amount field each time it gains focus, so a positive number already typed there
 * becomes the recharge amount again and the tier highlights clear.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class AmountFocusListener implements View.OnFocusChangeListener {

    final QihooBiChargeHeader header;

    AmountFocusListener(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            header.onAmountTyped(((android.widget.TextView) v).getText().toString());
    }
}
