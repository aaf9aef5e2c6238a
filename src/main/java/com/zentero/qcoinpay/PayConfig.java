/*
 * Holds the connect and read timeouts in milliseconds and the base that order-service paths are
 * appended to.
 */
package com.zentero.qcoinpay;

public final class PayConfig {
	public static final int CONNECT_TIMEOUT = 15000;
	public static final int READ_TIMEOUT = 15000;
	public static final String ORDER_SERVICE = "https://order-service.example/securePay/";

	private PayConfig() {
	}
}
