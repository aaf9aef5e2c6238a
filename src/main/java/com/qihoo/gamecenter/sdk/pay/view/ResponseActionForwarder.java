/*
 * Passes every button event it receives to the PayFloatContent's callback, with key, view and
 * params unchanged. Events are dropped while that callback is null.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class ResponseActionForwarder implements ButtonClickListener {

	public void onButtonClick(int i, View view, Object... objects) {
		if (payFloatContent.callback != null) {
			payFloatContent.callback.onButtonClick(i, view, objects);
		}
	}

	final PayFloatContent payFloatContent;

	ResponseActionForwarder(PayFloatContent payFloatcontent) {
		payFloatContent = payFloatcontent;
	}
}
