/*
 * Clears the dialog's password input and drops any error on tap; the cleared text then also resets
 * the clear icon and button label through the text watcher.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.view.View;

class SetPasswordClearClickListener
  implements View.OnClickListener
{
  final SetPasswordDialog dialog;

  SetPasswordClearClickListener(SetPasswordDialog dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View v)
  {
    this.dialog.passwordInput.setText("");
    this.dialog.removeError();
  }
}
