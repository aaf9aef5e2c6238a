/*
 * On a click, hands the activity's callback the result built for the stored error code, then
 * finishes the activity.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;

class ErrorResultClickListener
  implements View.OnClickListener
{
  final Pay pay;
  final int errorCode;

  ErrorResultClickListener(Pay pay, int errorCode)
  {
    this.pay = pay;
    this.errorCode = errorCode;
  }

  /**
   * The activity is cast to CallbackActivity, so it must be one; the callback runs before the
   * activity finishes.
   */
  public void onClick(View view)
  {
    ((CallbackActivity)this.pay.activity).execCallback(ErrorCodeUtil.buildResult(this.errorCode));
    this.pay.activity.finish();
  }
}
