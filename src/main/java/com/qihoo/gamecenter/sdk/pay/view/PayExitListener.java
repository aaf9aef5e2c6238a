/*
 * Exit button: while the stored pay password switch is 1 it sends 65316 to the container's button
 * listener; otherwise it resets the result to -1, reports it and finishes the host.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

/**
 * 退出支付按钮监听。
 */
class PayExitListener implements ButtonClickListener {
	
    private final APayContainer container;

    PayExitListener(APayContainer parent ) {
        container = parent; 
    }

	@Override
	public void onButtonClick(int actionCode, View sender, Object...	params) {
		if(PayConfig.getPayPwdSwitch()==1){
			
			container.btnClickListener.onButtonClick(65316, null, "");
			
		}else{
			
			container.payResultCode = -1;
			container.notifyPayCallback();
			container.hostActivity.finish();
			
		}
	}

}
