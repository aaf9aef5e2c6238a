package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.dialog.WalletDialog;
import com.qihoo.gamecenter.sdk.pay.state.PayState;
import com.qihoo.gamecenter.sdk.pay.util.ActionCallback;

/**
 * Opens a WalletDialog and hides the panel's coupon entry after any dialog action taken while pay
 * mode is 1.
 */
class PayDialogClickListener implements View.OnClickListener {
    private final QihooWalletContent content;

    PayDialogClickListener(QihooWalletContent content) {
        this.content = content;
    }


    @Override
    public void onClick(View v) {
        final WalletDialog dialog = new WalletDialog(content.activity);
        dialog.setCallback(new PayDialogCallback());
        dialog.show(false);

    }

    private class PayDialogCallback implements ActionCallback {
        @Override
        public void onAction(int paramInt, View paramView, Object... paramArgs) {
            // 支付方式为 1 时隐藏券入口
            if (PayState.getPayMode() == 1) {
                // Nothing here shows the coupon entry again. Once hidden, it stays hidden for this
                // panel.
                content.couponLayout.setVisibility(View.GONE);
            }
        }
    }
}
