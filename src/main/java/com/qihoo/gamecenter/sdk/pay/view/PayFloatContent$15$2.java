/*
 * A dialog cancel listener that does nothing when the dialog is cancelled and only keeps its
 * PayFloatContent$15 instance.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class PayFloatContent$15$2 implements android.content.DialogInterface.OnCancelListener
{

	public void onCancel(DialogInterface dialoginterface)
	{
	}

	final PayFloatContent$15 enclosing;

	PayFloatContent$15$2(PayFloatContent$15 enclosing)
	{
		this.enclosing = enclosing;
	}
}
