package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.pay.component.PayDialog;

class Pay$9
  implements View.OnClickListener
{
  final Pay val$pay;
  final PayDialog val$dialog;

  Pay$9(Pay pay, PayDialog dialog)
  {
    this.val$pay = pay;
    this.val$dialog = dialog;
  }

  public void onClick(View view)
  {
    // The dialog is dismissed before k runs.
    this.val$dialog.dismiss();
    this.val$pay.k();
  }
}
