/*
 * Asks the order service to send an SMS code to a phone, with the code type sent under its enum
 * name.
 */
package com.zentero.qcoinpay.request;

import android.app.Activity;

import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpTask;

import java.util.LinkedHashMap;

public class SmsCodeRequest extends BaseRequest {
	public enum CodeType {
		reset_qcoin_paypwd
	}

	public SmsCodeRequest(Activity activity, HttpCallback callback) {
		super(activity, callback);
	}

	public HttpTask requestCode(String phone, CodeType type, String token, String signKey) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("phone", phone);
		// name() is the value that is sent, so renaming reset_qcoin_paypwd changes the request.
		param.put("type", type.name());
		return post("smsCode", param, token, signKey);
	}
}
