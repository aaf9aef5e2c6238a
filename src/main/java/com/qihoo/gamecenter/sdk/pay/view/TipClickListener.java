/*
 * Opens the pay password dialog when the hint is tapped. After a dialog button is pressed, the
 * hint is hidden only if the password state reads 1.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class TipClickListener implements View.OnClickListener {

    final QihooBiChargeHeader header;

    TipClickListener(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        PayDialog2 pd = new PayDialog2(header.activity);
        pd.setListener(new ButtonClickListener() {

            @Override
            public void onButtonClick(int type, View anchor, Object... params) {
                // Any other state leaves the hint as it was.
                if (PayConfig.getPwdState() == 1) {
                    header.tipLayout.setVisibility(View.GONE);
                }
            }
        });
        pd.start(false);
    }
}
