/*
 * Sends the pay password as the single pay_pwd field to the path pay or rePay, and BaseRequest
 * appends token, ts and sign.
 */
package com.zentero.qcoinpay.request;

import android.app.Activity;

import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpTask;

import java.util.LinkedHashMap;

public class PayRequest extends BaseRequest {
	public PayRequest(Activity activity, HttpCallback callback) {
		super(activity, callback);
	}

	public HttpTask pay(String payPwd, String token, String signKey) {
		return post("pay", pwd(payPwd), token, signKey);
	}

	/** Pays again after an attempt that did not go through. */
	public HttpTask rePay(String payPwd, String token, String signKey) {
		return post("rePay", pwd(payPwd), token, signKey);
	}

	private static LinkedHashMap<String, String> pwd(String payPwd) {
		// A new map on every call, since post adds to it. The signed text therefore begins
		// pay_pwd=...&token=.
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("pay_pwd", payPwd);
		return param;
	}
}
