package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;

/**
 * Shows a full-screen interstitial ad for a request and reports to the listener a failure with its
 * code and message, then the show, click, close and skip events.
 */
public interface LGOptInterstitialFullAdService {

    void showInterstitialFullAd(LGOptMediationAdRequestInterstitialFull request, OptMediationInterstitialFullAdListener listener);

    interface OptMediationInterstitialFullAdListener {
        void onInterstitialFullShowFail(int code, String msg);

        void onInterstitialFullShow();

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onInterstitialFullSkip();
    }
}
