/*
 * The refresh button's handler: each tap starts a new balance query through refreshQuery,
 * cancelling any running one.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final QihooBiChargeHeader header;

    RefreshClickListener(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        header.refreshQuery(false);
    }
}
