/*
 * Reward video request: adds playback orientation and the reward's name and amount.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int videoPlayOrientation;
    public String rewardName;
    public int rewardAmount;
}
