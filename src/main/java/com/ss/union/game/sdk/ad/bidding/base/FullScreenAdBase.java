package com.ss.union.game.sdk.ad.bidding.base;

/**
 * A full-screen video ad of a bidding network; some networks reward it.
 */
public abstract class FullScreenAdBase extends BiddingAdBase {
}
