package com.qihoo.gamecenter.sdk.common.res;

/**
 * The SDK's texts, by key. The lookup answers the key's own name.
 */
public final class StringRes {
    public enum StringKeys {
        loading_tip, network_not_connected, cservice_msg_sending
    }

    private StringRes() {
    }

    public static String getString(StringKeys key) {
        return key.name();
    }
}
