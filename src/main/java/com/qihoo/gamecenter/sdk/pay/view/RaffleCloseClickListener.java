/*
 * Close button of the pay success page when a raffle may be offered. It can open the turntable
 * page before the result is reported and the activity finishes.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;

class RaffleCloseClickListener 
		implements View.OnClickListener {

	final PaySuccessLayoutView owner;

	RaffleCloseClickListener(
			PaySuccessLayoutView paysuccesslayoutview) {
		super();
		owner = paysuccesslayoutview;
	}

	/**
	 * Unlike CloseClickListener, this reports the result even for recharges, and does so after the
	 * raffle page is launched. It always finishes.
	 */
	@Override
	public void onClick(View view) {
		// The turntable page opens only with a nonzero raffle chance and a URL that is neither
		// empty nor the literal text "null".
		if (owner.raffleChance != 0
				&& !TextUtils.isEmpty(owner.turntableUrl)
				&& !owner.turntableUrl.equals("null")) {
			EventTracker.onEvent(
					owner.activity,
					"360sdk_pay_success_turntable_show",
					owner.statParams);
			owner.turntableText.setVisibility(View.GONE);
			// A fresh empty Intent is passed, so the raffle page never gets the screen_orientation
			// extra that the ad click adds in orientation 65282.
			Intent intent = new Intent();
			BbsLauncher.launch(
					owner.getContext(), 
					intent, 
					owner.turntableUrl, 
					"raffleChance");
		}
		// This runs whether or not the turntable page was launched.
		owner.setResult(owner.activity);
		owner.activity.finish();
	}
}
