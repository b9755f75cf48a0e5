package com.ss.union.game.sdk.ad.bidding.params;

/**
 * One network's start settings from the client-bidding config.
 */
public class AdInitParams {
    public String appId;
    public String appKey;
    public boolean allowPersonalAds = true;
    public boolean personalRecommend = true;
}
