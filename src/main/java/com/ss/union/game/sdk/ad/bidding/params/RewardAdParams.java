/*
 * Load settings for a rewarded video: placement, orientation, reward, muting.
 */
package com.ss.union.game.sdk.ad.bidding.params;

public class RewardAdParams {
    public String posId;
    public boolean landscape;
    public String rewardName;
    public int rewardAmount;
    public boolean mute;
}
