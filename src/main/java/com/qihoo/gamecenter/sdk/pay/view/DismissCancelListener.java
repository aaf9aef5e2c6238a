/*
 * Dialog cancel handler that sends the owner's result callback unless the intent flags a recharge,
 * then always finishes the owner activity.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.DialogInterface;

class DismissCancelListener 
		implements DialogInterface.OnCancelListener {

	final PaySuccessLayoutView owner;

	DismissCancelListener(PaySuccessLayoutView paysuccesslayoutview) {
		super();
		owner = paysuccesslayoutview;
	}

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		if (!owner.payIntent.getBooleanExtra("isRecharge", false))
			owner.setResult(owner.activity);
		owner.activity.finish();
	}
}
