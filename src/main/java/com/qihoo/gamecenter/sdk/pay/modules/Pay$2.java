package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class Pay$2
  implements ButtonClickListener
{
  final Pay val$pay;

  Pay$2(Pay pay)
  {
    this.val$pay = pay;
  }

  public void onButtonClick(int key, View view, Object... args)
  {
    // 0 means no amount was chosen.
    int amount = this.val$pay.valueGrid.getEditPayAmount();
    Logger.debug("Pay", "mValueGrid.getEditPayAmount():" + amount);
    if (amount == 0)
      ToastUtil.show(this.val$pay.activity, "请选择支付金额");
    else if (!AppUtils.isNetworkAvailable(this.val$pay.activity))
      ToastUtil.show(this.val$pay.activity, "网络环境不通");
    else
    {
      // Stored as a decimal string (50 becomes "50"); isAmountWithinLimit parses it back.
      this.val$pay.intent.putExtra("amount", amount + "");
      // The dialog is closed before startPay may show the loading indicator.
      if ((this.val$pay.dialog != null) && (this.val$pay.dialog.isShowing()))
        this.val$pay.dialog.dismiss();
      this.val$pay.startPay();
    }
  }
}
