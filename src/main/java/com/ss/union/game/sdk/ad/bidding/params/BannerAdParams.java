package com.ss.union.game.sdk.ad.bidding.params;

public class BannerAdParams {
    public String posId;
    /** Seconds between the banner's own refreshes; 0 turns them off. */
    public int refresh;
}
