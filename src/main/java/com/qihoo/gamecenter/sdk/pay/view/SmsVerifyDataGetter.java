/*
 * Supplies the SMS verify box with values read from its PayFloatContent at each call. It gives the
 * mobile password as code, the amount as text for the tag, no prefix, and the selected channel's
 * id as suffix, or null when no channel is selected.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.pay.component.PaySMSVerifyBox;

class SmsVerifyDataGetter implements PaySMSVerifyBox.VerifyDataGetter
{

	public String getCode() {
		return payFloatContent.mobilePassword;
	}

	public String getTag() {
		return String.valueOf(payFloatContent.getAmount());
	}

	public String getPrefix() {
		return null;
	}

	public String getSuffix() {
		return payFloatContent.selectedChannel != null ? payFloatContent.selectedChannel.getChannelId() : null;
	}

	final PayFloatContent payFloatContent;

	SmsVerifyDataGetter(PayFloatContent payfloatcontent)
	{
		payFloatContent = payfloatcontent;
	}
}
