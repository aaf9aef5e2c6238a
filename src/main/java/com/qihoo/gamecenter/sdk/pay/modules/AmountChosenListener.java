/*
 * Checks the chosen amount and starts the pay: a zero amount or no network shows a toast and
 * stops; otherwise the amount goes into the intent, any open amount dialog is closed and the pay
 * begins.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

/**
 * The amount dialog's submit, from the keyboard (the grid's action) or from its button: the same
 * checks for both.
 */
class AmountChosenListener
  implements ButtonClickListener, View.OnClickListener
{
  final Pay pay;

  AmountChosenListener(Pay pay)
  {
    this.pay = pay;
  }

  public void onClick(View view)
  {
    // A button tap takes the same path as the keyboard action, with key 0.
    onButtonClick(0, view);
  }

  public void onButtonClick(int key, View view, Object... args)
  {
    int amount = this.pay.valueGrid.getEditPayAmount();
    Logger.debug("Pay", "mValueGrid.getEditPayAmount():" + amount);
    if (amount == 0)
      ToastUtil.show(this.pay.activity, "请选择支付金额");
    else if (!AppUtils.isNetworkAvailable(this.pay.activity))
      ToastUtil.show(this.pay.activity, "网络环境不通");
    else
    {
      // Stored as a decimal string, e.g. 600 becomes "600".
      this.pay.intent.putExtra("amount", amount + "");
      if ((this.pay.dialog != null) && (this.pay.dialog.isShowing()))
        this.pay.dialog.dismiss();
      this.pay.startPay();
    }
  }
}
