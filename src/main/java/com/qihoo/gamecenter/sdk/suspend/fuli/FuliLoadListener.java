package com.qihoo.gamecenter.sdk.suspend.fuli;

import com.qihoo.gamecenter.sdk.suspend.fuli.model.FuliLoadResult;

public interface FuliLoadListener {
    /** The offers, or null when none could be had. */
    void onLoaded(FuliLoadResult result);
}
