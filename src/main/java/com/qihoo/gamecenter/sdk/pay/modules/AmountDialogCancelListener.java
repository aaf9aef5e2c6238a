/*
 * When the dialog it listens to is cancelled, ends the owning Pay with endPay(true, -1).
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.DialogInterface;

class AmountDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final Pay pay;

  AmountDialogCancelListener(Pay pay)
  {
    this.pay = pay;
  }

  public void onCancel(DialogInterface dialogInterface)
  {
    this.pay.endPay(true, -1);
  }
}
