package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * Opens the wallet's dialog (PayDialog2: set the mobile pay password) and hides the panel's coupon entry after any dialog action taken while pay
 * mode is 1.
 */
class PayDialogClickListener implements View.OnClickListener {
    private final QihooWalletContent content;

    PayDialogClickListener(QihooWalletContent content) {
        this.content = content;
    }


    @Override
    public void onClick(View v) {
        final PayDialog2 dialog = new PayDialog2(content.activity);
        dialog.setListener(new PayDialogCallback());
        dialog.start(false);

    }

    private class PayDialogCallback implements ButtonClickListener {
        @Override
        public void onButtonClick(int paramInt, View paramView, Object... paramArgs) {
            // 支付方式为 1 时隐藏券入口
            if (PayConfig.getPayMode() == 1) {
                // Nothing here shows the coupon entry again. Once hidden, it stays hidden for this
                // panel.
                content.couponLayout.setVisibility(View.GONE);
            }
        }
    }
}
