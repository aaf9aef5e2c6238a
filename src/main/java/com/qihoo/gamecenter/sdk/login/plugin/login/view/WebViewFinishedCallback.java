/*
 * Receives the result when the find-password web page, opened for an account without a bound
 * phone, closes; it only logs that result.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class WebViewFinishedCallback implements IDispatcherCallback {

	final FindPasswordInputDlg.VerifyRequestListener listener;

	WebViewFinishedCallback(FindPasswordInputDlg.VerifyRequestListener listener){
		this.listener = listener;
	}

	@Override
	public void onFinished(String result) {
		Logger.debug(FindPasswordInputDlg.TAG, "callFramedWebView finished: ", result);
	}

}
