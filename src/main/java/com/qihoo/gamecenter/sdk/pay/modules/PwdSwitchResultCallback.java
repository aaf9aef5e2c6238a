/*
 * Takes the answer of the pay-password switch check. When it succeeded, stores both switches as 1
 * or 0, in PayConfig for this run and in preferences for later; either way it goes on to query the
 * contract status.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import com.qihoo.gamecenter.sdk.common.task.AsyncCallbackTask.ResultCallback;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtil;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.task.PwdCheckTask;

class PwdSwitchResultCallback
  implements ResultCallback<PwdCheckTask.PwdSwitchResult>
{
  final Pay pay;

  PwdSwitchResultCallback(Pay pay)
  {
    this.pay = pay;
  }

  public void onResult(int code, String message, PwdCheckTask.PwdSwitchResult result)
  {
    // A null or failed result leaves the stored switches unchanged.
    if ((result != null) && (result.isSuccess()))
    {
      PayConfig.setPayPwdSwitch(result.isPayPwdOn() ? 1 : 0);
      PayConfig.setQcoinPwdSwitch(result.isQcoinPwdOn() ? 1 : 0);
      PreferenceUtil.putInt(this.pay.activity, "pay_pwd_switch", result.isPayPwdOn() ? 1 : 0);
      PreferenceUtil.putInt(this.pay.activity, "qcoin_pwd_switch", result.isQcoinPwdOn() ? 1 : 0);
    }
    // Runs on every outcome, so the flow continues after a failed check too.
    this.pay.queryContractStatus();
  }
}
