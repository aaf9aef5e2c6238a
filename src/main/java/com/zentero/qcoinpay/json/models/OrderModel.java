/*
 * Holds an order as the order service describes it, and parse copies each field from the service's
 * data object.
 */
package com.zentero.qcoinpay.json.models;

import org.json.JSONObject;

/**
 * The order as the order service describes it.
 */
public class OrderModel {
	public String orderId;
	public String productName;
	public String amount;
	public String payWayInfo;
	public boolean hasPwd;
	public String userBindPhone;
	public String pwdQuestion;

	/**
	 * Missing keys become empty strings, not null. hasPwd is true only for exactly "Y", so "y" or
	 * a missing key means no password.
	 */
	public static OrderModel parse(JSONObject data) {
		OrderModel model = new OrderModel();
		model.orderId = data.optString("order_id");
		model.productName = data.optString("product_name");
		model.amount = data.optString("amount");
		model.payWayInfo = data.optString("pay_way");
		model.hasPwd = "Y".equals(data.optString("has_pwd"));
		model.userBindPhone = data.optString("user_bind_phone");
		model.pwdQuestion = data.optString("pwd_question");
		return model;
	}
}
