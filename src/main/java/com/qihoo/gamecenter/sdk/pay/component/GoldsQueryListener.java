/*
 * Tells the row's OnGoldsChangedListener each time a balance query ends, whether or not it
 * succeeded; the message, amount and success flag are ignored, and the start of a query is not
 * reported.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

final class GoldsQueryListener implements PayHeaderBalanceView.QueryListener {
    final PayFixHeader.GoldsRow row;

    public GoldsQueryListener(PayFixHeader.GoldsRow row) {
        this.row = row;
    }

    @Override
    public void onStart() { }

    @Override
    public void onComplete(String errorMsg, long amount, boolean success, String... extras) {
        if(this.row.changeListener != null) {
            Logger.debug("PopupHeadInfoView", "onComplete");
            this.row.changeListener.onGoldsChanged();
        }
    }

}
