/*
 * Logs the header's height. buildPage posts it, so it runs on a later pass of the UI queue instead
 * of during construction.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.support.utils.Logger;

class HeightLogRunnable implements Runnable {

    final QihooBiChargeHeader header;

    HeightLogRunnable(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public void run() {
        Logger.debug("QihooBiChargeHeader", "dev height = " + header.getHeight());
    }
}
