package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.view.View;
import android.view.animation.Animation;

// Hides the icon once its animation has ended.
class MoreMenuIconHideListener implements Animation.AnimationListener {
    final MoreMenuIcon moreMenuIcon;

    MoreMenuIconHideListener(MoreMenuIcon owner) {
        this.moreMenuIcon = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // animating is cleared only after the view is hidden.
        moreMenuIcon.view.setVisibility(View.GONE);
        moreMenuIcon.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
