/*
 * Reacts to edits in the dialog's password field. It toggles the clear icon and the confirm
 * button's text, queues a length check to the dialog's handler, clears the tip once the length is
 * acceptable, and writes filtered input back into the field.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;

class PasswordTextWatcher implements TextWatcher {
	final PhoneRegistedDialog dialog;
	final ImageView clearButton;

	PasswordTextWatcher(PhoneRegistedDialog dialog, ImageView clearButton) {
		this.dialog = dialog;
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the newest check stays queued. For "abc", message 101 is sent, afterTextChanged
		// keeps it because 3 is below 6, and the handler later shows the too-short tip.
		dialog.handler
				.removeMessages(101);
		if (!TextUtils.isEmpty(s)) {
			// 检查密码长度，长度不合法时提示用户
			Message clearErrorMessage = dialog.handler
					.obtainMessage(
							101,
							s);
			dialog.handler.sendMessage(clearErrorMessage);
			clearButton.setVisibility(View.VISIBLE);

			dialog.confirmButton
					.setText(LoginStrings
							.get(LoginStrings.StringKey.reg_resetpwd_start_game));
		} else {
			clearButton.setVisibility(View.GONE);
			dialog.confirmButton.setText(LoginStrings
					.get(LoginStrings.StringKey.reg_start_game));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 密码为空或长度合法时，清除提示
		if (TextUtils.isEmpty(s) || (s.length() <= 20 && s.length() >= 6)) {
			// An empty field or a length from 6 to 20 cancels the check queued in onTextChanged
			// before the handler runs, so no length tip appears.
			dialog.handler
					.removeMessages(101);
            dialog.hideTip();
		}

		// 过滤输入的密码并回填
        if (!TextUtils.isEmpty(s)) {
            Editable editable = AccountUtil.filterInput(s);
            if (null != editable) {
                // setText fires this watcher again with the filtered text.
                dialog.passwordInput.setText(editable);
                dialog.passwordInput.setSelection(editable.length()); //设置过滤后的光标位置
            }
        }
	}
}
