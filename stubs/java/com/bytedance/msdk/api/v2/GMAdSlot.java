/*
 * Stand-in for the ad mediation SDK: one load request, the ad format and the ad unit (placement)
 * id, with the reward that a reward video grants.
 */
package com.bytedance.msdk.api.v2;

public class GMAdSlot {
    public static final String FORMAT_REWARD = "reward";
    public static final String FORMAT_INTERSTITIAL_FULL = "interstitialfull";
    public static final String FORMAT_FULL_SCREEN = "fullScreen";
    public static final String FORMAT_BANNER = "banner";
    public static final String FORMAT_NATIVE = "native";
    public static final String FORMAT_SPLASH = "splash";

    public final String format;
    public final String adUnitId;
    public String userId;
    public String rewardName;
    public float rewardAmount;
    public int adCount = 1;

    public GMAdSlot(String format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }
}
