/*
 * Stand-in for the ad mediation SDK: the answer to GMMediationAdSdk.loadAd, on the main thread.
 */
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface GMAdLoadCallback {
    void onAdLoaded(List<GMAd> ads);

    void onAdLoadFail(AdError adError);
}
