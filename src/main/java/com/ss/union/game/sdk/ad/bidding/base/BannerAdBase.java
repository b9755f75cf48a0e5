package com.ss.union.game.sdk.ad.bidding.base;

import android.view.View;

/**
 * A banner of a bidding network: once loaded, its view goes into the caller's container.
 */
public abstract class BannerAdBase extends BiddingAdBase {
    public abstract View getAdView();
}
