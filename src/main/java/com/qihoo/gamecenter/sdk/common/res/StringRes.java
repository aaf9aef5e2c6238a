package com.qihoo.gamecenter.sdk.common.res;

/**
 * The SDK's texts, by key. The lookup answers the key's own name.
 */
public final class StringRes {
    public enum StringKeys {
        loading_tip, network_not_connected, cservice_msg_sending, pay_on_going, pls_check_net_then_retry,
        manage_zfb_dk, manage_bind_bank_card, manage_bind_phone_num, order_num, yuan
    }

    private StringRes() {
    }

    public static String getString(StringKeys key) {
        return key.name();
    }
}
