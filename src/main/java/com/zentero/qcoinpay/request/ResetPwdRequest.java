package com.zentero.qcoinpay.request;

import android.app.Activity;

import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpTask;

import java.util.LinkedHashMap;

/**
 * Proves who the user is (bank card, security question, or the SMS code as question "sms_code");
 * the service then issues a new pay password.
 */
public class ResetPwdRequest extends BaseRequest {
	public ResetPwdRequest(Activity activity, HttpCallback callback) {
		super(activity, callback);
	}

	public HttpTask resetPwd(String cardNo, String validTill, String cvv2, String token, String signKey) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("card_no", cardNo);
		param.put("valid_till", validTill);
		param.put("cvv2", cvv2);
		return post("resetPwd", param, token, signKey);
	}

	public HttpTask resetPwd(String question, String answer, String token, String signKey) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("question", question);
		param.put("answer", answer);
		return post("resetPwd", param, token, signKey);
	}
}
