/*
 * Bridges a loaded GMAd to LGMediationAdRewardVideoAd. The constructor's GMAdListener translates
 * show, show failure, click, reward verification, video completion and close into the rewarded
 * callbacks. It skips each one when no callback is set. onVideoError and onSkippedVideo are never
 * called here. Both show overloads end in the same ad.show(activity) call.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.util2.AdLogger;

/**
 * A mediation SDK reward video as an LGMediationAdRewardVideoAd: the SDK's events go to the
 * interaction callback set last.
 */
public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {
    private final GMAd ad;
    /**
     * Looked up on each event, so a callback set after the ad starts showing still gets the events
     * that follow.
     */
    private InteractionCallback interactionCallback;

    public RewardVideoAdImpl(GMAd ad) {
        this.ad = ad;
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onAdShow() {
                if (interactionCallback != null) {
                    interactionCallback.onRewardedAdShow();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                if (interactionCallback != null) {
                    interactionCallback.onRewardedAdShowFail(adError.code, adError.message);
                }
            }

            @Override
            public void onAdClick() {
                if (interactionCallback != null) {
                    // A click is reported as onRewardClick; there is no separate opened event.
                    interactionCallback.onRewardClick();
                }
            }

            @Override
            public void onRewardVerify(boolean verify, float amount, String name) {
                if (interactionCallback != null) {
                    interactionCallback.onRewardVerify(verify, amount, name);
                }
            }

            @Override
            public void onVideoComplete() {
                if (interactionCallback != null) {
                    interactionCallback.onVideoComplete();
                }
            }

            @Override
            public void onAdClosed() {
                if (interactionCallback != null) {
                    interactionCallback.onRewardedAdClosed();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Teardown is left to the GMAd; the listener and the callback field are not cleared.
        ad.destroy();
    }

    @Override
    public String getPreEcpm() {
        return ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void showRewardAd(Activity activity) {
        ad.show(activity);
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes) {
        // The scene values are only logged; they are not handed to the GMAd.
        AdLogger.log("showRewardAd " + ad.getAdUnitId() + " scenes " + ritScenes + " " + customRitScenes);
        ad.show(activity);
    }
}
