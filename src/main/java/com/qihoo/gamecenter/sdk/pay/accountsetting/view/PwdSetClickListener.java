/*
 * Handles clicks on the manage screen's set-password button. It starts PayDialog2 with false on
 * the manage view's activity and logs a click event when user experience stats are enabled. For
 * any button code PayDialog2 reports, it reruns setStatus with the limit held in PayConfig, which
 * opens the manage page again.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import com.qihoo.gamecenter.sdk.common.stat.UserExperienceSettings;
import android.view.View;

import com.qihoo.gamecenter.sdk.common.util.DisplayUtil;
import com.qihoo.gamecenter.sdk.pay.config.PayConfig;
import com.qihoo.gamecenter.sdk.pay.flow.PayDialog2;
import com.qihoo.gamecenter.sdk.pay.util.ButtonClickListener;
import com.qihoo.stat.QHStatDo;

class PwdSetClickListener implements View.OnClickListener
{
  final PayPwdManageView manageView;
  
  PwdSetClickListener(PayPwdManageView manageView)
  {
    this.manageView = manageView;
  }
  
  @Override
  public void onClick(View view)
  {
    PayDialog2 dialog = new PayDialog2(this.manageView.activity);
    dialog.setListener(new ButtonClickListener()
    {
      @Override
      public void onButtonClick(int code, View clickedView, Object... args)
      {
        PwdSetClickListener.this.manageView.setStatus(PayConfig.isLimitEnabled(), PayConfig.getLimitAmount());
      }
    });
    dialog.start(false);
    if (UserExperienceSettings.isEnabled(this.manageView.activity)) {
      QHStatDo.event("360sdk_account_manage_set_mobile_password_click", null);
    }
  }
}
