package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class AmountSubmitClickListener
  implements View.OnClickListener
{
  final Pay pay;

  AmountSubmitClickListener(Pay pay)
  {
    this.pay = pay;
  }

  public void onClick(View view)
  {
    // Same checks as AmountChosenListener. 0 means no amount was chosen.
    int amount = this.pay.valueGrid.getEditPayAmount();
    Logger.debug("Pay", "mValueGrid.getEditPayAmount():" + amount);
    if (amount == 0)
      ToastUtil.show(this.pay.activity, "请选择支付金额");
    else if (!AppUtils.isNetworkAvailable(this.pay.activity))
      ToastUtil.show(this.pay.activity, "网络环境不通");
    else
    {
      // Saved as a string so isAmountWithinLimit can parse it; the dialog then closes.
      this.pay.intent.putExtra("amount", amount + "");
      if ((this.pay.dialog != null) && (this.pay.dialog.isShowing()))
        this.pay.dialog.dismiss();
      this.pay.startPay();
    }
  }
}
