/*
 * Runs the exchange when confirm is tapped. It reads the three inputs from the view and lets the
 * view validate them. If all three are filled, it hands the gift and address to the exchanger,
 * whose start and result callbacks show and hide the view's progress overlay.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.confirmaddress;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.goldstore.homepage.GiftExchangeInfo;
import com.qihoo.gamecenter.sdk.support.goldstore.homepage.GiftExchanger;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * 确认按钮点击事件
 */
class ConfirmClickListener implements View.OnClickListener {

    final ConfirmAddressView confirmView;
    final Context context;

    ConfirmClickListener(ConfirmAddressView view, Context context) {
        this.confirmView = view;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("ConfirmAddressView", "textViewConfirm click");
        // Built from the gift fields before validation, so the request object is created even when
        // the input is then rejected.
        GiftExchangeInfo exchangeRequest = GiftExchangeInfo.create(this.confirmView.giftId, this.confirmView.giftName, this.confirmView.giftType);
        String address = "";
        String name = "";
        String phone = "";
        if (this.confirmView.addressInput != null) {
            // Trimming means whitespace-only input counts as empty and fails validation; a missing
            // input field also counts as empty.
            address = this.confirmView.addressInput.getText().toString().trim();
        }
        if (this.confirmView.nameInput != null) {
            name = this.confirmView.nameInput.getText().toString().trim();
        }
        if (this.confirmView.phoneInput != null) {
            phone = this.confirmView.phoneInput.getText().toString().trim();
        }
        boolean pass = this.confirmView.validateInput(address, name, phone);
        if (pass) {
            GiftExchanger.exchange(this.context, exchangeRequest, address, name, phone, new GiftExchanger.Callback() {
                @Override
                public void onStart() {
                    ConfirmClickListener.this.confirmView.showExchangeProgress();
                }

                @Override
                public void onResult(GiftExchanger.Result result) {
                    // The result is not inspected here; the overlay is hidden whatever the
                    // outcome.
                    ConfirmClickListener.this.confirmView.hideProgress();
                }
            });
        }
    }

}
