package com.ss.union.game.sdk.ad.bidding.base;

/**
 * An interstitial ad of a bidding network.
 */
public abstract class InterstitialAdBase extends BiddingAdBase {
}
