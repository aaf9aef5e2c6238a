package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.DialogInterface;

class Pay$4
  implements DialogInterface.OnCancelListener
{
  final Pay val$pay;

  Pay$4(Pay pay)
  {
    this.val$pay = pay;
  }

  public void onCancel(DialogInterface dialogInterface)
  {
    // A cancel passes isFromLogin true and action code -1.
    Pay.access$3300(this.val$pay, true, -1);
  }
}
