/*
 * Declares the callback that receives a register attempt's result as a map.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import java.util.Map;

public interface RegisterResultCallback {
    void onResult(Map result);
}
