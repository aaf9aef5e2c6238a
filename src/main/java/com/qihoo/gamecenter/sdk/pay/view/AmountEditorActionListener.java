package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class AmountEditorActionListener implements TextView.OnEditorActionListener {

    final QihooBiChargeHeader header;

    AmountEditorActionListener(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // 6 is EditorInfo.IME_ACTION_DONE and orientation 2 is landscape. Returning true consumes
        // the action; the price matches openRecharge.
        if (actionId == 6) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            header.a(header.activity.getResources().getConfiguration().orientation == 2, true,
                    QihooBiChargeHeader.discountRateOf(header, header.rechargeAmount) * header.rechargeAmount);
            result = true;
        }
        return result;
    }
}
