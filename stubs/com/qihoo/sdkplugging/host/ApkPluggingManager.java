// Stand-in for the plugin framework's manager: no plugin APKs are loaded here. It keeps the host's
// callback (where a plugin's commands go) and each command the host sends back to its plugins.
package com.qihoo.sdkplugging.host;

import java.util.ArrayList;
import java.util.List;

public final class ApkPluggingManager {
    private static final ApkPluggingManager instance = new ApkPluggingManager();
    private HostCallback hostCallback;
    /** The host's commands to the plugins, each as {type, command, extra}. */
    public final List<Object[]> sentToPlugins = new ArrayList<Object[]>();

    private ApkPluggingManager() {
    }

    public static ApkPluggingManager getInstance() {
        return instance;
    }

    public void setHostCallback(HostCallback callback) {
        hostCallback = callback;
    }

    public HostCallback getHostCallback() {
        return hostCallback;
    }

    public synchronized void doHostCommandInManager(int type, int command, Object extra) {
        sentToPlugins.add(new Object[] {type, command, extra});
    }
}
