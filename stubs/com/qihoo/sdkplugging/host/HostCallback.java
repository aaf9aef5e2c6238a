// Stand-in for the plugin framework's host interface: plugins send the host commands through it.
package com.qihoo.sdkplugging.host;

public interface HostCallback {
    Object doHostCallback(Integer type, Integer command, Object extra);
}
