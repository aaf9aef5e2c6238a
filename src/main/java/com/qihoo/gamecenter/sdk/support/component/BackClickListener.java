/*
 * Back button click handler: calls the title bar's back listener if one is set, otherwise finishes
 * the bar's activity.
 */
package com.qihoo.gamecenter.sdk.support.component;

import android.view.View;

class BackClickListener implements View.OnClickListener {
  final CustomTitleBar titleBar;

  BackClickListener(CustomTitleBar titleBar) {
    this.titleBar = titleBar;
  }
  
  public void onClick(View paramView) {
    if (this.titleBar.backPressedListener != null) {
      this.titleBar.backPressedListener.onBackPressed();
    } else {
      this.titleBar.activity.finish();
    }
  }
}
