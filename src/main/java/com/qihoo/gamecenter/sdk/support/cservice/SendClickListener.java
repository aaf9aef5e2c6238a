/*
 * Forwards send-button clicks to MessageFlow.sendMessage, which checks the input and sends it.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final MessageFlow flow;
	SendClickListener(MessageFlow flow){
		this.flow = flow;
	}
	public void onClick(View v) {
		flow.sendMessage();
	}
}
