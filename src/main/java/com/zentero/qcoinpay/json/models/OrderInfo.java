package com.zentero.qcoinpay.json.models;

/**
 * The order the pay screen was started with: its token and the key that signs its requests.
 */
public class OrderInfo {
	public String token;
	public String signKey;
}
