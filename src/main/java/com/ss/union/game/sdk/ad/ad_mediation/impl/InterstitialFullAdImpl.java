/*
 * Adapts a loaded GMAd to LGMediationAdInterstitialFullAd. One GMAdListener, set in the
 * constructor, renames show, show failure, click, video completion and close to the interstitial
 * callbacks. It forwards the AdError code and message as they are. Events that come before a
 * callback is set are lost. onVideoError and onSkippedVideo are never raised here.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * A mediation SDK interstitial as an LGMediationAdInterstitialFullAd.
 */
public class InterstitialFullAdImpl implements LGMediationAdInterstitialFullAd {
    private final GMAd ad;
    /**
     * Read on every SDK event, so setting a new callback affects only events that come later.
     */
    private InteractionCallback interactionCallback;

    public InterstitialFullAdImpl(GMAd ad) {
        this.ad = ad;
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onAdShow() {
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullShow();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                // The AdError is split into its int code and its message; nothing else from it is
                // passed on.
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullShowFail(adError.code, adError.message);
                }
            }

            @Override
            public void onAdClick() {
                if (interactionCallback != null) {
                    interactionCallback.onInterstitialFullClick();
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
                    interactionCallback.onInterstitialFullClosed();
                }
            }
        });
    }

    @Override
    public void destroy() {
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
    public void showInterstitialFullAd(Activity activity) {
        // There is no scene overload for interstitials; show outcomes come back through the
        // constructor's listener.
        ad.show(activity);
    }
}
