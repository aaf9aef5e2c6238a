/*
 * Forwards a click on a bound menu entry to the FloatMenu's onItemClick with that entry's item,
 * reading both at click time; with no listener, a click does nothing.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon;

import android.view.View;

class MenuItemViewClickListener implements View.OnClickListener {
    final MenuItemView menuItem;

    MenuItemViewClickListener(final MenuItemView owner) {
        this.menuItem = owner;
    }

    @Override
    public void onClick(final View view) {
        if (this.menuItem.listener != null) {
            this.menuItem.listener.onItemClick(this.menuItem.item);
        }
    }
}
