package com.zentero.qcoinpay.common;

/**
 * The pay screen's texts, by key. The lookup answers the key's own name.
 */
public final class StringRes {
	public enum Key {
		request_sms_failed, request_sms_success, confirm, cancel, dialog_exit, sms_auto_input,
		network_error, order_sign_error, qcoin_not_supported,
		pay_pwd_hint, buy, forget_pwd, set_pay_pwd, back, pwd_confirm_hint, question, answer_hint, submit,
		reset_by_card, card_no_hint, valid_till_hint, cvv2_hint, reset_by_question, reset_by_sms,
		sms_code_hint, get_sms_code, requesting, phone_hint
	}

	private StringRes() {
	}

	public static String get(Key key) {
		return key.name();
	}
}
