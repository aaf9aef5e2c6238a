/*
 * Click handler on a pay dialog: it closes that dialog, then asks the pay to log the user in
 * again.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;

class ReloginClickListener
  implements View.OnClickListener
{
  final Pay pay;
  final PayDialog dialog;

  ReloginClickListener(Pay pay, PayDialog dialog)
  {
    this.pay = pay;
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    // The dialog is dismissed before relogin runs.
    this.dialog.dismiss();
    this.pay.relogin();
  }
}
