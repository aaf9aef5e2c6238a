/*
 * Close handler for the pay-success screen. It reports the result unless the payment was a
 * recharge, opens the turntable page when a raffle chance and a usable URL exist, and then
 * finishes the activity.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;

class CloseClickListener 
		implements View.OnClickListener {

	final PaySuccessLayoutView owner;

	CloseClickListener(PaySuccessLayoutView paysuccesslayoutview) {
		super();
		owner = paysuccesslayoutview;
	}

	@Override
	public void onClick(View view) {
		// A recharge skips setResult here, so this path sends no callback result for it.
		if (!owner.payIntent.getBooleanExtra("isRecharge", false))
			owner.setResult(owner.activity);
		// The literal string "null" is rejected along with an empty one, so a URL field holding
		// that text launches nothing.
		if (owner.raffleChance != 0
				&& !TextUtils.isEmpty(owner.turntableUrl)
				&& !owner.turntableUrl.equals("null")) {
			EventTracker.onEvent(
					owner.activity,
					"360sdk_pay_success_turntable_show",
					owner.statParams);
			owner.turntableText.setVisibility(View.GONE);
			Intent intent = new Intent();
			BbsLauncher.launch(
					owner.getContext(), 
					intent, 
					owner.turntableUrl, 
					"raffleChance");
		}
		// The activity finishes on every path, after any page launch started above.
		owner.activity.finish();
	}
}
