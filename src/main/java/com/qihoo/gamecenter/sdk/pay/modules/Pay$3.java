package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class Pay$3
  implements View.OnClickListener
{
  final Pay val$pay;

  Pay$3(Pay pay)
  {
    this.val$pay = pay;
  }

  public void onClick(View view)
  {
    // Same checks as Pay$2. 0 means no amount was chosen.
    int amount = this.val$pay.valueGrid.getEditPayAmount();
    Logger.debug("Pay", "mValueGrid.getEditPayAmount():" + amount);
    if (amount == 0)
      ToastUtil.show(this.val$pay.activity, "请选择支付金额");
    else if (!AppUtils.isNetworkAvailable(this.val$pay.activity))
      ToastUtil.show(this.val$pay.activity, "网络环境不通");
    else
    {
      // Saved as a string so isAmountWithinLimit can parse it; the dialog then closes.
      this.val$pay.intent.putExtra("amount", amount + "");
      if ((this.val$pay.dialog != null) && (this.val$pay.dialog.isShowing()))
        this.val$pay.dialog.dismiss();
      this.val$pay.startPay();
    }
  }
}
