/*
 * Handles the keyboard's done action on the typed-amount field: it hides the soft keyboard, then
 * starts a recharge of the header's current amount, priced with that amount's discount rate.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
        // Returning true consumes the action; the price matches openRecharge.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The landscape flag comes from the current orientation. The price is rate times
            // amount, e.g. rate 95 and amount 10 give 950, which recharge sends as the amount.
            header.recharge(header.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, true,
                    QihooBiChargeHeader.discountRateOf(header, header.rechargeAmount) * header.rechargeAmount);
            result = true;
        }
        return result;
    }
}
