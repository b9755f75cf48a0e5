/*
 * Adapts a loaded GMAd to LGMediationAdFullScreenVideoAd. The constructor installs one
 * GMAdListener that maps show, show failure, click, video completion and close onto the full-video
 * callback names. It passes the AdError's code and message through unchanged. Events that arrive
 * while no callback is set are dropped. onVideoError and onSkippedVideo are never called from this
 * class.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.util2.AdLogger;

/**
 * A mediation SDK full-screen video as an LGMediationAdFullScreenVideoAd.
 */
public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {
    private final GMAd ad;
    /**
     * Null until setInteractionCallback runs; replacing it redirects later events, since the
     * listener reads the field each time.
     */
    private InteractionCallback interactionCallback;

    public FullScreenVideoAdImpl(GMAd ad) {
        this.ad = ad;
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onAdShow() {
                if (interactionCallback != null) {
                    interactionCallback.onFullVideoAdShow();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) {
                if (interactionCallback != null) {
                    interactionCallback.onFullVideoAdShowFail(adError.code, adError.message);
                }
            }

            @Override
            public void onAdClick() {
                if (interactionCallback != null) {
                    interactionCallback.onFullVideoAdClick();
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
                    interactionCallback.onFullVideoAdClosed();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Hands teardown to the GMAd; the wrapper keeps its reference and its callback afterward.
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
    public void showFullScreenVideoAd(Activity activity) {
        // Shows over the given activity; the outcome arrives through the listener set in the
        // constructor.
        ad.show(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes) {
        // The scene arguments only reach the log line; the ad is then shown exactly as by the
        // one-argument overload.
        AdLogger.log("showFullScreenVideoAd " + ad.getAdUnitId() + " scenes " + ritScenes + " " + customRitScenes);
        ad.show(activity);
    }
}
