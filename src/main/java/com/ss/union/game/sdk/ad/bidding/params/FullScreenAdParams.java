/*
 * Load settings for a full-screen ad: placement, orientation and reward.
 */
package com.ss.union.game.sdk.ad.bidding.params;

public class FullScreenAdParams {
    public String posId;
    public boolean landscape;
    public String rewardName;
    public int rewardAmount;
}
