/*
 * Dispatcher callback bound to a pay-success view; onFinished ignores the result string and does
 * nothing.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class SuccessDispatcherCallback 
		implements IDispatcherCallback {

	final PaySuccessLayoutView owner;

	SuccessDispatcherCallback(PaySuccessLayoutView paysuccesslayoutview) {
		super();
		owner = paysuccesslayoutview;
	}

	@Override
	public void onFinished(String s) {
	}
}
