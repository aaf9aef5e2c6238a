package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;

class BindALiPayContentView$1
  implements View.OnClickListener
{
  final BindALiPayContentView contentView;

  BindALiPayContentView$1(BindALiPayContentView paramBindALiPayContentView)
  {
    this.contentView = paramBindALiPayContentView;
  }

  /**
   * Opens the unbind confirmation first, then records the click event.
   */
  public void onClick(View paramView)
  {
    this.contentView.showUnbindDialog();
    EventTracker.onEvent(this.contentView.getContext(), "360sdk_pay_alipay_daikou_unbind_click");
  }
}
