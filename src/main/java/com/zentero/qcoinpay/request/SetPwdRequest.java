/*
 * Posts a new pay password, its confirmation, and a security question number with its answer to
 * setPwd.
 */
package com.zentero.qcoinpay.request;

import android.app.Activity;

import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpTask;

import java.util.LinkedHashMap;

public class SetPwdRequest extends BaseRequest {
	public SetPwdRequest(Activity activity, HttpCallback callback) {
		super(activity, callback);
	}

	public HttpTask setPwd(String pwd1, String pwd2, String questionNum, String answer, String token,
			String signKey) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps this order, and the order is signed, so reordering these puts
		// changes the sign.
		param.put("pwd", pwd1);
		param.put("pwd_confirm", pwd2);
		param.put("question", questionNum);
		param.put("answer", answer);
		return post("setPwd", param, token, signKey);
	}
}
