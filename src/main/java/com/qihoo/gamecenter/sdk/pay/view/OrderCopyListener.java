/*
 * Click handler that copies the owner's trimmed order number to the clipboard and shows a toast.
 * With an empty or null order number it does nothing.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;

class OrderCopyListener 
		implements View.OnClickListener {

	final PaySuccessLayoutView owner;

	OrderCopyListener(PaySuccessLayoutView paysuccesslayoutview) {
		super();
		owner = paysuccesslayoutview;
	}

	@Override
	public void onClick(View view) {
		if (!TextUtils.isEmpty(owner.orderNumber)) {
			// The cast holds because the "clipboard" system service object is a subclass of the
			// text ClipboardManager.
			ClipboardManager clipboardmanager = (ClipboardManager) owner.activity
					.getSystemService("clipboard");
			clipboardmanager.setText(owner.orderNumber.trim());
			ToastUtil.show(owner.activity, "\u590D\u5236\u6210\u529F");
		}
	}
}
