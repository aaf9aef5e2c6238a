/*
 * Hosts one PayAct screen and forwards each lifecycle call to it. A static reference to the newest
 * instance lets finishPay close the screen from outside. The screen is created before
 * setContentView because its root view is what the activity shows.
 */
package com.zentero.qcoinpay;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zentero.qcoinpay.main.PayAct;

/**
 * Hosts the Q-coin pay screen (PayAct), started with the order's "token" and "sign_key".
 */
public class QcoinActivity extends Activity {
	private static QcoinActivity current;
	private ActView actView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The newest instance to be created replaces any earlier one as the target of finishPay.
		current = this;
		actView = new PayAct(this);
		actView.onCreate(savedInstanceState);
		setContentView(actView.getRootViewGroup());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen gets each key first, and only a key it does not consume reaches the default
		// handling, such as Back finishing the activity.
		return actView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		actView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		actView.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		actView.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		actView.onDestroy();
		// An older instance destroyed after a newer one was created must not clear the newer one's
		// reference.
		if (current == this)
			current = null;
		super.onDestroy();
	}

	@Override
	public void finish() {
		// The screen learns of the close before the activity finishes.
		actView.onFinish();
		super.finish();
	}

	/** Ends the pay screen that is open, if any. */
	public static void finishPay() {
		if (current != null)
			current.finish();
	}
}
