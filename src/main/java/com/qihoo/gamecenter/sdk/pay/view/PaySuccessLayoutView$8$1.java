package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class SuccessDispatcherCallback 
		implements IDispatcherCallback {

	final PaySuccessLayoutView$8 owner;

	SuccessDispatcherCallback(PaySuccessLayoutView$8 paysuccesslayoutview$8) {
		super();
		owner = paysuccesslayoutview$8;
	}

	/**
	 * The result string is ignored, so completion has no effect here.
	 */
	@Override
	public void onFinished(String s) {
	}
}
