/*
 * Relays a tap on the 360-coin check box to the row's OnGoldsChangedListener, then reports the
 * box's new checked state to two statistics services. PayHeaderCheckBox flips its state before it
 * calls this listener, so isBalanceChecked already reads the new value here.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.stat.QHStatDo;

final class GoldsCheckClickListener implements View.OnClickListener {
    final PayFixHeader.GoldsRow row;

    public GoldsCheckClickListener(PayFixHeader.GoldsRow row) {
        this.row = row;
    }

    public void onClick(View view) {
        // Without a change listener the tap is neither forwarded nor counted.
        if(this.row.changeListener != null) {
            Logger.debug("PopupHeadInfoView", "checkbox onClick");
            this.row.changeListener.onGoldsChanged();
            String statEvent = null;
            if(this.row.isBalanceChecked()) {
                statEvent = "360sdk_360bi_pay_selected";

            } else {
                statEvent = "360sdk_360bi_pay_unselected";
            }

            String trackEvent = null;
            if(this.row.isBalanceChecked()) {
                trackEvent = "360sdk_pay_360bi_selected";
            } else {
                trackEvent = "360sdk_pay_360bi_unselected";
            }

            Logger.debug("PopupHeadInfoView", "[stat]" + statEvent);
            // QHStatDo and EventTracker receive differently named events for the same tap.
            QHStatDo.event(statEvent, null);
            EventTracker.onEvent(this.row.getContext(), trackEvent);
        }
    }

}
