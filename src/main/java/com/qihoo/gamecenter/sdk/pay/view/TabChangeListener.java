/*
 * Forwards a selected portrait tab to payTypeView by the tab's key, ignoring a null tab or key;
 * unselected tabs need nothing. payTypeView must not be null.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.common.view.ViewPagerTabView;

/**
 * 支付渠道标签变化监听。
 */
class TabChangeListener implements ViewPagerTabView.OnTabChangeListener {
	
    private final APayContainer container;

    TabChangeListener(APayContainer parent) {
        container = parent; 
    }

	@Override
	public void onTabSelected(int action, ViewPagerTabView.Tab tab) {
		if (tab != null && tab.key != null)
	        container.payTypeView.selectItem(tab.key);
	}

	@Override
	public void onTabUnselected(int action, ViewPagerTabView.Tab tab) {
	}
}
