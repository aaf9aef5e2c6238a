package com.zentero.qcoinpay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * A screen that QcoinActivity hosts: it gets the activity's lifecycle and shows its root view.
 */
public interface ActView {
	ViewGroup getRootViewGroup();

	void onCreate(Bundle savedInstanceState);

	boolean onKeyDown(int keyCode, KeyEvent event);

	void onPause();

	void onResume();

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy();

	void onFinish();
}
