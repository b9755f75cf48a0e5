/*
 * Contract for a loaded interstitial: readiness and price queries, one show method, destroy, and a
 * callback for show, failure, click, close, completion, error and skip.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

public interface LGMediationAdInterstitialFullAd {
    void destroy();

    String getPreEcpm();

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    void showInterstitialFullAd(Activity activity);

    interface InteractionCallback {
        void onInterstitialFullShow();

        void onInterstitialFullShowFail(int code, String message);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
