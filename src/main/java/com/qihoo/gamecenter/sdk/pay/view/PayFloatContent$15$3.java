/*
 * A dialog dismiss listener with an empty onDismiss; its one field holds the PayFloatContent$15
 * instance passed at construction.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class PayFloatContent$15$3 implements android.content.DialogInterface.OnDismissListener
{

	public void onDismiss(DialogInterface dialoginterface)
	{
	}

	final PayFloatContent$15 enclosing;

	PayFloatContent$15$3(PayFloatContent$15 enclosing)
	{
		this.enclosing = enclosing;
	}
}
