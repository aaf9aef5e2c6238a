package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.pay.component.PaySMSVerifyBox;

/**
 * Supplies the SMS box with the password, amount and channel as they are at call time. The channel
 * id is null while no channel is selected.
 */
class PayFloatContent$6 implements PaySMSVerifyBox.Callback
{

	public String getPassword() {
		return payFloatContent.mobilePassword;
	}

	public String getAmount() {
		return String.valueOf(payFloatContent.getAmount());
	}

	public String getExtraInfo() {
		return null;
	}

	public String getChannelId() {
		return payFloatContent.selectedChannel != null ? payFloatContent.selectedChannel.getChannelId() : null;
	}

	final PayFloatContent payFloatContent;

	PayFloatContent$6(PayFloatContent payfloatcontent)
	{
		payFloatContent = payfloatcontent;
	}
}
