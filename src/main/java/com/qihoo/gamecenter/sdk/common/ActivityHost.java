package com.qihoo.gamecenter.sdk.common;

/**
 * An activity that hosts an SDK module, or a control that the host runs for one.
 */
public interface ActivityHost {
}
