/*
 * Stand-in for the ad mediation SDK: the events of a shown ad. Each format raises its own subset;
 * the others stay empty.
 */
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.api.AdError;

public abstract class GMAdListener {
    public void onAdShow() {
    }

    public void onAdShowFail(AdError adError) {
    }

    public void onAdClick() {
    }

    public void onRewardVerify(boolean verify, float amount, String name) {
    }

    public void onVideoComplete() {
    }

    public void onAdClosed() {
    }

    public void onRenderSuccess() {
    }

    public void onRenderFail(AdError adError) {
    }
}
