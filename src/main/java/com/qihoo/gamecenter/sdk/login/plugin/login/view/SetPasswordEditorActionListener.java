/*
 * Submits the set-password dialog's password when the keyboard's done key or Enter is used,
 * through the dialog's submitPassword.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SetPasswordEditorActionListener
  implements TextView.OnEditorActionListener
{
  final SetPasswordDialog dialog;

  SetPasswordEditorActionListener(SetPasswordDialog dialog)
  {
    this.dialog = dialog;
  }

  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    boolean handled = false;
    // IME_NULL is plain Enter. With a key event only key-up submits, so one press fires once.
    if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
      if ((event == null) || (event.getAction() == KeyEvent.ACTION_UP)) {
        // Nothing is sent for an empty field.
        if (!TextUtils.isEmpty(this.dialog.passwordInput.getText().toString())) {
          this.dialog.submitPassword();
        }
      }
      // Both keys count as handled even when nothing was sent, so the editor's own action is
      // skipped for them.
      handled = true;
    }
    return handled;
  }
}
