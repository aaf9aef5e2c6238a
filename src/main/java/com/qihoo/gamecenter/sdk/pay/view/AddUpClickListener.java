/*
 * Click handler that opens its stored page through BbsLauncher. Each click passes a fresh Intent,
 * the owner view's context and the tag "addUpUrl", and it keeps no other state.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamecenter.sdk.support.bbs.BbsLauncher;

class AddUpClickListener 
		implements View.OnClickListener {

	final PaySuccessLayoutView owner;
	final String url;

	AddUpClickListener(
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
				"addUpUrl");
	}
}
