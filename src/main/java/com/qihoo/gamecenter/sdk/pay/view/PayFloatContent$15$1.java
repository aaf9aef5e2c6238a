/*
 * A button listener whose onAction ignores its arguments; it only stores the PayFloatContent$15
 * instance handed to its constructor.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;

class PayFloatContent$15$1 implements ButtonClickListener
{

	public void onAction(int i, View view, Object... args)
	{
	}

	final PayFloatContent$15 enclosing;

	PayFloatContent$15$1(PayFloatContent$15 enclosing)
	{
		this.enclosing = enclosing;
	}
}
