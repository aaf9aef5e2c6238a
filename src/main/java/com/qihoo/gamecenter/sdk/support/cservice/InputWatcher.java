package com.qihoo.gamecenter.sdk.support.cservice;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the input has non-whitespace text. Whitespace-only input
 * is cleared.
 */
class InputWatcher implements TextWatcher {
	final MessageFlow flow;
	InputWatcher(MessageFlow flow){
		this.flow = flow;
	}
	public void afterTextChanged(Editable s) {
		String text = flow.inputEdit.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			text = text.trim();
			if (TextUtils.isEmpty(text)) {
				// 输入的是空格
				flow.inputEdit.setText("");
			}
		}
		flow.sendButton.setEnabled(!TextUtils.isEmpty(text));
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
