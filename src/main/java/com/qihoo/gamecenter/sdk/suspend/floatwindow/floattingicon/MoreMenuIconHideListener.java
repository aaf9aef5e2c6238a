package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.view.animation.Animation;

// Hides the icon once its animation has ended.
class MoreMenuIconHideListener implements Animation.AnimationListener {
    final MoreMenuIcon moreMenuIcon;

    MoreMenuIconHideListener(MoreMenuIcon owner) {
        this.moreMenuIcon = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE. animating is cleared only after the view is hidden.
        moreMenuIcon.view.setVisibility(8);
        moreMenuIcon.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
