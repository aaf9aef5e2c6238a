/*
 * Routes button keys from the pay container to its PayCenter. Two keys show the pay success, one
 * opens the password inputor, two hide the inputor, and any other key is ignored.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.result.PayResult;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class PayContainerActionListener
        implements ButtonClickListener
{
    final PayCenter payCenter;

    PayContainerActionListener(PayCenter owner)
    {
        this.payCenter = owner;
    }

    @Override
    public void onButtonClick(int key, View view, Object... params)
    {
        switch (key)
        {
            // For both success keys, params[0] must be a PayResult.Data and params[1] a String. A
            // shorter array throws ArrayIndexOutOfBoundsException, and other types throw
            // ClassCastException.
            case 65292:
                PayCenter.openPaySuccessLayout(this.payCenter, (PayResult.Data)params[0], (String)params[1]);
                break;
            // Unlike 65292, which goes through the static openPaySuccessLayout, this key calls
            // showPaySuccess on the instance.
            case 65293:
                this.payCenter.showPaySuccess((PayResult.Data)params[0], (String)params[1]);
                break;
            case 65316:
                // The old button tip is cleared before the keyboard and view are shown; 0 is
                // View.VISIBLE.
                this.payCenter.pwdInputorView.setBtnTip("");
                this.payCenter.pwdInputorView.setKeyboardVisible(true);
                this.payCenter.pwdInputorView.setVisibility(0);
                break;
            case 65317:
            case 65318:
                this.payCenter.hideInputor();
                break;
            default:
                break;
        }
    }
}
