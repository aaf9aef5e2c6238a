package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class SetPasswordFocusListener
  implements View.OnFocusChangeListener
{
  final SetPasswordDialog dialog;
  final Context context;

  SetPasswordFocusListener(SetPasswordDialog dialog, Context context)
  {
    this.dialog = dialog;
    this.context = context;
  }

  public void onFocusChange(View v, boolean hasFocus)
  {
    if (hasFocus) {
      // The window is asked to show the keyboard, and showSoftInput requests it directly; that is
      // skipped when no InputMethodManager is returned.
      this.dialog.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

      InputMethodManager imm = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null)
        imm.showSoftInput(this.dialog.passwordInput, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
