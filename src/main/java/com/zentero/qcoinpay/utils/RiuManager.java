package com.zentero.qcoinpay.utils;

import android.app.Activity;

/**
 * The pay screen's input while it is in the background: the soft keyboard goes away on pause.
 */
public class RiuManager {
	private final Activity activity;

	public RiuManager(Activity activity) {
		this.activity = activity;
	}

	public void onPause() {
		PayUtils.hideKeyboard(activity);
	}
}
