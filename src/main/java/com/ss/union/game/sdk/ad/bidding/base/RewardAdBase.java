package com.ss.union.game.sdk.ad.bidding.base;

/**
 * A rewarded video ad of a bidding network.
 */
public abstract class RewardAdBase extends BiddingAdBase {
}
