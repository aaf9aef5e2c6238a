package com.qihoo.gamecenter.sdk.pay;

/**
 * View ids of the pay views' rows (their ordinals).
 */
public enum PayTypeItemId {
    UNUSED, PAY_TYPE_ITEM_TIP_TEXT_ID, PAY_SMS_VERIFY_TIPS, PAY_SMS_VERIFY_INPUTOR, PAY_SMS_VERIFY_CLEAR,
    PAY_SMS_VERIFY_SENDER
}
