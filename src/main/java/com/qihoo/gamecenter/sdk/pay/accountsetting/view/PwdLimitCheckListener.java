/*
 * Listens on each amount radio button of PayPwdLimitSetView: whenever an amount ends up checked,
 * it turns the switch on and puts that amount's tag into the tip, and it does nothing when none is
 * checked.
 */
package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import com.qihoo.gamecenter.sdk.pay.component.PayPwdCustomRadioButton;

class PwdLimitCheckListener implements PayPwdCustomRadioButton.OnCheckedListener
{
  final PayPwdLimitSetView limitView;
  
  PwdLimitCheckListener(PayPwdLimitSetView limitView)
  {
    this.limitView = limitView;
  }
  
  @Override
  public void onCheckedChanged(PayPwdCustomRadioButton radioButton, boolean isChecked)
  {
    if (this.limitView.radioContainer.hasChecked())
    {
      this.limitView.switchButton.setChecked(true);
      this.limitView.updateTipText(this.limitView.radioContainer.getCheckedButton().getTag().toString());
    }
  }
}
