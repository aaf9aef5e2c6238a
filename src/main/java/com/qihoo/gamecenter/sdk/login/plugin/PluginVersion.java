/*
 * Holds the plugin's version number and name as constants.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

public final class PluginVersion {
    public static final int versionCode = 1;
    public static final String versionName = "1.0";

    private PluginVersion() {
    }
}
