/*
 * Load settings for an interstitial ad: only its placement id.
 */
package com.ss.union.game.sdk.ad.bidding.params;

public class InterstitialAdParams {
    public String posId;
}
