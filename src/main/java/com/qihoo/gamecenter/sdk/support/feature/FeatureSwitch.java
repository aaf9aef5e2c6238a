package com.qihoo.gamecenter.sdk.support.feature;

import android.content.Context;

/**
 * Which of the SDK's optional services this game offers.
 */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    /** Customer service (feedback and the support chat) is offered to every game. */
    public static boolean isServiceEnabled(Context context) {
        return true;
    }
}
