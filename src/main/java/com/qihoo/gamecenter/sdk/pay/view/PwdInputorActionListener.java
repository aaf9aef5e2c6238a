/*
 * Handles the password inputor's result key 65315. It hides the inputor first, then reads an int
 * code and a String from the params by position and passes them to the pay container. Other keys
 * are ignored.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class PwdInputorActionListener
        implements ButtonClickListener
{
    final PayCenter payCenter;

    PwdInputorActionListener(PayCenter owner)
    {
        this.payCenter = owner;
    }

    @Override
    public void onButtonClick(int key, View view, Object... params)
    {
        switch (key)
        {
            case 65315:
            {
                this.payCenter.hideInputor();
                int i = ((Integer)DisplayUtil.getArg(0, params, Integer.class)).intValue();
                String str = (String)DisplayUtil.getArg(1, params, String.class);
                // Without a container, the result is dropped, although the inputor has already
                // been hidden.
                if (this.payCenter.payContainer != null)
                    this.payCenter.payContainer.onPwdResult(i, str);
                break;
            }
            default:
                break;
        }
    }
}
