/*
 * Routes the three links of the bank card form to APayContainer: the agreement page, opened only
 * with network and otherwise replaced by a network toast, and the card binding and reserved phone
 * tip dialogs. initLandscapeCards installs it on cardDetailInputor.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AppUtils;
import com.qihoo.gamecenter.sdk.common.res.StringRes;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.gamecenter.sdk.pay.component.PayCardDetailInputor;

/**
 * 绑定银行卡表单中按钮和链接的监听事件。
 */
class CardDetailActionListener implements PayCardDetailInputor.OnActionListener {
	
    private final APayContainer container;

    CardDetailActionListener(APayContainer parent) {
        container = parent; 
    }
    
	@Override
	public void onAgreementClick() {
		if (!AppUtils.isNetworkAvailable(container.hostActivity)) {
			ToastUtil.show(container.hostActivity,
					StringRes.getString(StringRes.StringKeys.network_not_connected));
		} else {
			container.openQuickPayAgreement();
		}
	}

	@Override
	public void onBindTipClick() {
		container.showBankBindingTip();
	}

	@Override
	public void onPhoneTipClick() {
		container.showBankPhoneTip();		
	}

}
