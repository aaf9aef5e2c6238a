/*
 * Adds token, a millisecond timestamp and an md5 sign to a request's fields, then posts them to an
 * order service path through HttpRequester and returns its task.
 */
package com.zentero.qcoinpay.request;

import android.app.Activity;

import com.zentero.framework.net.http.HttpRequester;
import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpMethod;
import com.zentero.framework.net.http.core.HttpTask;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.utils.PayUtils;

import java.util.LinkedHashMap;

/**
 * A signed request to the order service: the request's fields, then token, ts and sign.
 */
class BaseRequest {
	private final Activity activity;
	private final HttpCallback callback;

	BaseRequest(Activity activity, HttpCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	HttpTask post(String path, LinkedHashMap<String, String> param, String token, String signKey) {
		param.put("token", token);
		param.put("ts", String.valueOf(System.currentTimeMillis()));
		// The sign covers the entries in insertion order, with token and ts included. A map that
		// already holds a sign entry would have that entry signed too, so pass a fresh map.
		param.put("sign", PayUtils.sign(param, signKey));
		return new HttpRequester().request(activity, HttpMethod.POST, PayConfig.ORDER_SERVICE + path, param, null,
				callback, true, PayConfig.CONNECT_TIMEOUT, PayConfig.READ_TIMEOUT);
	}
}
