/*
 * Supplies the SMS box with quick pay data, read live from the container on each call: the bank
 * token, the order amount, the typed card number and the phone.
 */
package com.qihoo.gamecenter.sdk.pay.view;

import com.qihoo.gamecenter.sdk.pay.component.PayCardDetailInputor;
import com.qihoo.gamecenter.sdk.pay.component.PaySMSVerifyBox;

/**
 * 为短验框提供快捷支付的参数。
 * 
 * @see PaySMSVerifyBox
 */
class SmsVerifyListener implements PaySMSVerifyBox.VerifyDataGetter {

    private final APayContainer container;

    SmsVerifyListener(APayContainer parent) {
        container = parent;
    }


	@Override
	public String getCode() {
		// Null on channels other than quick pay.
		String smsToken = "BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel())?container.bankPayToken:null;
		return smsToken;
	}
	
	@Override
	public String getTag() {
		return String.valueOf(container.getAmount());
	}

	@Override
	public String getPrefix() {
		// Only for a new card: spaces are removed, e.g. 6222 0000 1111 becomes 622200001111; null
		// with a bound card or off quick pay.
		String cardNo = "BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel()) && !container.hasCardNumber()?container.cardDetailInputor.getValue(PayCardDetailInputor.FIELD_CARD_NUMBER).replaceAll(" ", ""):null;
		return cardNo;
	}

	@Override
	public String getSuffix() {
		// A bound card's own phone, else the phone typed in the form; null off quick pay.
		String phone = "BANK_QUICKPAY".equalsIgnoreCase(container.getCurrentChannel())?container.hasCardNumber()?container.selectedCard.getPhone():container.cardDetailInputor.getValue(PayCardDetailInputor.FIELD_PHONE):null;
		return phone;
	}

}
