package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.view.View;
import android.view.animation.Animation;

// Hides the menu item once its animation has ended.
class MenuItemViewHideListener implements Animation.AnimationListener {
    final MenuItemView menuItem;

    MenuItemViewHideListener(final MenuItemView owner) {
        this.menuItem = owner;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // animating is cleared only after the view is hidden.
        this.menuItem.view.setVisibility(View.GONE);
        final MenuItemView menuItem = this.menuItem;
        menuItem.animating = false;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
