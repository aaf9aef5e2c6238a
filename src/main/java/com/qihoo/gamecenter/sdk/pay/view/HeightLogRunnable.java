package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.pay.util.PayLogger;

/**
 * getHeight() returns 0 until the view has been laid out.
 */
class HeightLogRunnable implements Runnable {

    final QihooBiChargeHeader header;

    HeightLogRunnable(QihooBiChargeHeader header) {
        this.header = header;
    }

    @Override
    public void run() {
        PayLogger.log("QihooBiChargeHeader", "dev height = " + header.getHeight());
    }
}
