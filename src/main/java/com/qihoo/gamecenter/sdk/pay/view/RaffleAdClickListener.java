/*
 * Click handler that opens its URL through BbsLauncher with a fresh Intent, the owner view's
 * context and the tag "raffleAd". Unlike PayAdClickListener, it logs no event.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;

class RaffleAdClickListener
		implements View.OnClickListener {

	final PaySuccessLayoutView owner;
	final String url;

	RaffleAdClickListener(
			PaySuccessLayoutView paysuccesslayoutview, 
			String url) {
		super();
		owner = paysuccesslayoutview;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		BbsLauncher.launch(
				owner.getContext(), 
				intent, url, 
				"raffleAd");
	}
}
