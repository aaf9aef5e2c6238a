/*
 * Controls the feedback send button from the description field: whitespace-only text is wiped, and
 * the button is enabled only while trimmed text remains.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class DescriptionWatcher implements TextWatcher {
	final FeedBackLayout layout;

	DescriptionWatcher(FeedBackLayout layout) {
		this.layout = layout;
	}

	public void afterTextChanged(Editable s) {
		String text = layout.descriptionEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			text = text.trim();
			if (TextUtils.isEmpty(text)) {
				// 输入的是空格
				layout.descriptionEdit.setText("");
			}
		}
		// text is already trimmed here, so input of only spaces leaves the button disabled even
		// before the nested callback from the clear runs.
		layout.sendButton.setEnabled(!TextUtils.isEmpty(text));
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
