package com.qihoo.gamecenter.sdk.pay.modules;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.CallbackActivity;
import com.qihoo.gamecenter.sdk.pay.util.ErrorCodeUtil;

/**
 * Reports errorCode through the caller's callback, then finishes. The activity must be a
 * CallbackActivity.
 */
class Pay$8
  implements View.OnClickListener
{
  final Pay val$pay;
  final int val$errorCode;

  Pay$8(Pay pay, int errorCode)
  {
    this.val$pay = pay;
    this.val$errorCode = errorCode;
  }

  public void onClick(View view)
  {
    ((CallbackActivity)this.val$pay.activity).execCallback(ErrorCodeUtil.buildResult(this.val$errorCode));
    this.val$pay.activity.finish();
  }
}
