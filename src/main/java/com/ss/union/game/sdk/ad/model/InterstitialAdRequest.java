/*
 * Immutable slot id, activity and ad type carried through loading and showing; the activity also
 * decides the display orientation.
 */
package com.ss.union.game.sdk.ad.model;

import android.app.Activity;

public class InterstitialAdRequest {

    public final String slotId;
    public final Activity activity;
    public final String adType;

    public InterstitialAdRequest(String slotId, Activity activity, String adType) {
        this.slotId = slotId;
        this.activity = activity;
        this.adType = adType;
    }
}
