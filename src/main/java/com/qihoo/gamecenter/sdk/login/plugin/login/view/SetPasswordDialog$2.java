package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SetPasswordDialog$2
  implements View.OnFocusChangeListener
{
  final SetPasswordDialog this$0;
  final Context val$context;

  SetPasswordDialog$2(SetPasswordDialog this$0, Context paramContext)
  {
    this.this$0 = this$0;
    this.val$context = paramContext;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus) {
      // 4 asks the window to show the keyboard. showSoftInput with flag 1 (SHOW_IMPLICIT) requests
      // it directly, and is skipped when no InputMethodManager is returned.
      this.this$0.activity.getWindow().setSoftInputMode(4);

      InputMethodManager imm = (InputMethodManager)this.val$context.getSystemService("input_method");
      if (imm != null)
        imm.showSoftInput(this.this$0.passwordInput, 1);
    }
  }
}
