/*
 * Immutable slot id, activity and ad type for a reward ad, shaped the same way as
 * InterstitialAdRequest.
 */
package com.ss.union.game.sdk.ad.model;

import android.app.Activity;

public class RewardAdRequest {

    public final String slotId;
    public final Activity activity;
    public final String adType;

    public RewardAdRequest(String slotId, Activity activity, String adType) {
        this.slotId = slotId;
        this.activity = activity;
        this.adType = adType;
    }
}
