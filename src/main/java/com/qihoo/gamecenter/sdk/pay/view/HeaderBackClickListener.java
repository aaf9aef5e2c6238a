/*
 * Handles the header's back button by logging a statistics event. Unless an overlay was closed, it
 * asks to quit while the pay has no result (code -1); once there is a result, it exits the pay and
 * finishes the activity.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.stat.QHStatDo;

class HeaderBackClickListener
        implements PayHeaderView.HeaderButtonListener
{
    final PayCenter payCenter;

    HeaderBackClickListener(PayCenter owner)
    {
        this.payCenter = owner;
    }

    @Override
    public void onButtonClick(View view)
    {
        QHStatDo.event("360sdk_pay_center_back_button_click", null);
        // A true result from tryCloseOverlays ends the handling here.
        if (!this.payCenter.tryCloseOverlays())
            if (this.payCenter.payContainer.getPayResultCode() == -1)
            {
                // With confirm disabled, back does nothing while there is no result.
                if (this.payCenter.payContainer.isConfirmEnabled())
                    this.payCenter.showQuitDialog();
            }
            else
            {
                this.payCenter.exitPay();
                this.payCenter.activity.finish();
            }
    }
}
