package com.ss.union.game.sdk.ad.bidding.params;

/**
 * A native express request: the placement, the wanted size in pixels and how many ads.
 */
public class AdSize {
    public String posId;
    public int width;
    public int height;
    public int adNum = 1;
}
