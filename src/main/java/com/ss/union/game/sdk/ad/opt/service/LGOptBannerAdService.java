package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;

/**
 * Shows a banner for a request and reports its events to the listener; removeBannerAd takes the
 * banner down by its placement id.
 */
public interface LGOptBannerAdService {

    void showBannerAd(LGOptMediationAdRequestBanner request, OptMediationBannerAdListener listener);

    void removeBannerAd(String ritId);

    interface OptMediationBannerAdListener {
        void onAdShowFail(int code, String msg);

        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onAdOpened();

        void onAdLeftApplication();
    }
}
