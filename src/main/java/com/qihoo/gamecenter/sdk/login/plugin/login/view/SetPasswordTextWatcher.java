/*
 * Reacts to each edit of the password input. It posts a length check to the dialog's handler,
 * toggles the clear icon and switches the button text. It removes the error once the text is empty
 * or 6 to 20 characters long, and rewrites the text when AccountUtil.filterInput returns a
 * replacement.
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

class SetPasswordTextWatcher
  implements TextWatcher
{
  final SetPasswordDialog dialog;
  final ImageView clearPassword;

  SetPasswordTextWatcher(SetPasswordDialog dialog, ImageView clearPassword)
  {
    this.dialog = dialog;
    this.clearPassword = clearPassword;
  }

  public void afterTextChanged(Editable s)
  {
    if ((TextUtils.isEmpty(s)) || ((s.length() <= 20) && (s.length() >= 6))) {
      // Dropping the pending check stops a check queued for older text from showing an error after
      // the length became valid.
      this.dialog.handler.removeMessages(101);
      this.dialog.removeError();
    }
    if (!TextUtils.isEmpty(s)) {
      Editable editable = AccountUtil.filterInput(s);
      if (editable != null) {
        // Calling setText fires this watcher again for the filtered text. The selection then puts
        // the cursor after the last character.
        this.dialog.passwordInput.setText(editable);
        this.dialog.passwordInput.setSelection(editable.length());
      }
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Only the newest text is checked, because any queued check is removed before a new one is
    // sent.
    this.dialog.handler.removeMessages(101);
    if (!TextUtils.isEmpty(s)) {
      Message msg = this.dialog.handler.obtainMessage(101, s);
      this.dialog.handler.sendMessage(msg);
      this.clearPassword.setVisibility(View.VISIBLE);

      this.dialog.submitButton.setText(LoginStrings.get(LoginStrings.StringKey.reg_setpwd_start_game));
    } else {
      this.clearPassword.setVisibility(View.GONE);
      this.dialog.submitButton.setText(LoginStrings.get(LoginStrings.StringKey.reg_start_game));
    }
  }
}
