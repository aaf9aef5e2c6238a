package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class SetPasswordDialog$3
  implements View.OnClickListener
{
  final SetPasswordDialog this$0;

  SetPasswordDialog$3(SetPasswordDialog this$0)
  {
    this.this$0 = this$0;
  }

  public void onClick(View v)
  {
    // Emptying the text runs the watcher, which hides the clear icon. Any error is then removed.
    this.this$0.passwordInput.setText("");
    this.this$0.removeError();
  }
}
