package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class SetPasswordDialog$1
  implements TextView.OnEditorActionListener
{
  final SetPasswordDialog this$0;

  SetPasswordDialog$1(SetPasswordDialog this$0)
  {
    this.this$0 = this$0;
  }

  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    boolean handled = false;
    // 6 is IME_ACTION_DONE and 0 is plain Enter. With a key event only key-up submits, so one
    // press fires once.
    if ((actionId == 6) || (actionId == 0)) {
      if ((event == null) || (event.getAction() == 1)) {
        if (!TextUtils.isEmpty(this.this$0.passwordInput.getText().toString())) {
          this.this$0.f();
        }
      }
      // Consumed even when the field is empty and nothing is submitted.
      handled = true;
    }
    return handled;
  }
}
