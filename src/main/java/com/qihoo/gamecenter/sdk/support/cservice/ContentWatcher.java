/*
 * Keeps the feedback contact field free of whitespace-only input and clears the remembered contact
 * value, lastContent, whenever an edit leaves real text or an empty field.
 */
package com.qihoo.gamecenter.sdk.support.cservice;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class ContentWatcher implements TextWatcher {
	final FeedBackLayout layout;

	ContentWatcher(FeedBackLayout layout) {
		this.layout = layout;
	}

	public void afterTextChanged(Editable s) {
		String text = layout.contentEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			text = text.trim();
			if (TextUtils.isEmpty(text)) {
				// 输入的是空格
				layout.contentEdit.setText("");
				// Returning here skips clearing lastContent, but the setText above has already run
				// this watcher again with empty text, and that nested run clears it.
				return;
			}
		}
		layout.lastContent = "";
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
