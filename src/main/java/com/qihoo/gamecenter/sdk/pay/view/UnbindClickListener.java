/*
 * Click handler for the unbind button of the owning content view; it keeps no state of its own.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;

class UnbindClickListener
  implements View.OnClickListener
{
  final BindALiPayContentView contentView;

  UnbindClickListener(BindALiPayContentView owner)
  {
    this.contentView = owner;
  }

  /**
   * Opens the unbind confirmation first, then records the click event.
   */
  public void onClick(View view)
  {
    this.contentView.showUnbindDialog();
    // The event is sent with the view's context and carries no extra parameters.
    EventTracker.onEvent(this.contentView.getContext(), "360sdk_pay_alipay_daikou_unbind_click");
  }
}
