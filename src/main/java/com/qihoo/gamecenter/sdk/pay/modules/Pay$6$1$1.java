package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask.ResultCallback;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.pay.cache.PwdSettings;
import com.qihoo.gamecenter.sdk.pay.task.PwdCheckTask;

class Pay$6$1$1
  implements ResultCallback<PwdCheckTask.PwdSwitchResult>
{
  final Pay$6$1 val$parent;

  Pay$6$1$1(Pay$6$1 parent)
  {
    this.val$parent = parent;
  }

  public void a(int code, String message, PwdCheckTask.PwdSwitchResult result)
  {
    // Switches are stored as 1 or 0, both in memory and in preferences. On failure, nothing
    // changes.
    if ((result != null) && (result.isSuccess()))
    {
      PwdSettings.setPayPwdSwitch(result.isPayPwdOn() ? 1 : 0);
      PwdSettings.setQcoinPwdSwitch(result.isQcoinPwdOn() ? 1 : 0);
      PreferenceUtil.putInt(this.val$parent.this$1.this$0.activity, "pay_pwd_switch", result.isPayPwdOn() ? 1 : 0);
      PreferenceUtil.putInt(this.val$parent.this$1.this$0.activity, "qcoin_pwd_switch", result.isQcoinPwdOn() ? 1 : 0);
    }
    // The contract status query runs whether the password check succeeded or not.
    this.val$parent.this$1.this$0.queryContractStatus();
  }
}
