package com.zentero.qcoinpay.state;

/**
 * "Y" once the order service has reported the order paid.
 */
public final class PayState {
	public static String payFlag = "N";

	private PayState() {
	}
}
