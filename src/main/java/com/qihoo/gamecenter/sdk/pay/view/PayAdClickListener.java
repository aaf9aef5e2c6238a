/*
 * Ad click handler on the pay-success screen. It logs the ad-click event with the stat parameters
 * given at construction, then opens the ad URL through BbsLauncher with the tag "payAd".
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;

import java.util.HashMap;

class PayAdClickListener
		implements View.OnClickListener {

	final PaySuccessLayoutView owner;
	final HashMap statParams;
	final String url;

	PayAdClickListener(
			PaySuccessLayoutView paysuccesslayoutview,
			HashMap hashmap, 
			String url) {
		super();
		owner = paysuccesslayoutview;
		statParams = hashmap;
		this.url = url;
	}

	@Override
	public void onClick(View view) {
		EventTracker.onEvent(
				owner.activity, 
				"360sdk_pay_success_ad_click", 
				statParams);
		Intent intent = new Intent();
		// When the owner's orientation value is 65282, the launched page gets the
		// screen_orientation extra set to true; any other value leaves the extra unset.
		if (owner.orientation == 65282)
			intent.putExtra("screen_orientation", true);
		BbsLauncher.launch(
				owner.getContext(), 
				intent, url, 
				"payAd");
	}
}
