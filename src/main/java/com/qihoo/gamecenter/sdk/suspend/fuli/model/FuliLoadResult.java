package com.qihoo.gamecenter.sdk.suspend.fuli.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers for this game and user, and the source tag their reports carry.
 */
public class FuliLoadResult {
    public final List<FuliAd> ads = new ArrayList<FuliAd>();
    public String sourceTag;
}
