package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.login.plugin.LoginStrings;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;

class SetPasswordDialog$4
  implements TextWatcher
{
  final SetPasswordDialog this$0;
  final ImageView val$mClearPassword;

  SetPasswordDialog$4(SetPasswordDialog this$0, ImageView paramImageView)
  {
    this.this$0 = this$0;
    this.val$mClearPassword = paramImageView;
  }

  public void afterTextChanged(Editable s)
  {
    // Empty or in-range text cancels the pending length check and drops any error. Out-of-range
    // text is left for message 101 to report.
    if ((TextUtils.isEmpty(s)) || ((s.length() <= 20) && (s.length() >= 6))) {
      this.this$0.handler.removeMessages(101);
      this.this$0.removeError();
    }
    if (!TextUtils.isEmpty(s)) {
      Editable editable = AccountUtil.filterInput(s);
      if (editable != null) {
        // setText calls this watcher again, so the recursion ends only once filterInput returns
        // null.
        this.this$0.passwordInput.setText(editable);
        this.this$0.passwordInput.setSelection(editable.length());
      }
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Only the latest text is checked: a queued 101 for older text is dropped before a new one is
    // sent.
    this.this$0.handler.removeMessages(101);
    if (!TextUtils.isEmpty(s)) {
      Message msg = this.this$0.handler.obtainMessage(101, s);
      this.this$0.handler.sendMessage(msg);
      this.val$mClearPassword.setVisibility(0);

      this.this$0.submitButton.setText(LoginStrings.get(LoginStrings.StringKey.reg_setpwd_start_game));
    } else {
      this.val$mClearPassword.setVisibility(8);
      this.this$0.submitButton.setText(LoginStrings.get(LoginStrings.StringKey.reg_start_game));
    }
  }
}
