/*
 * Stand-in for the Baidu ad SDK's express interstitial: show raises exposed and closed; an
 * unknown placement answers no ad.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends StubFullScreenAd {
    public static final int ERROR_NO_AD = 3001;

    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String placeId) {
        super(placeId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * This stub drops the download and dislike listeners and never calls them, and show ignores
     * its activity.
     */
    public void setDownloadListener(InterAdDownloadWindowListener listener) {
    }

    public void setAdDislikeListener(InterstitialAdDislikeListener listener) {
    }

    public void show(Activity activity) {
        startShow();
    }

    @Override
    void loaded() {
        listener.onADLoaded();
        listener.onAdCacheSuccess();
    }

    @Override
    void failed(String reason) {
        listener.onNoAd(ERROR_NO_AD, reason);
    }

    @Override
    void play() {
        listener.onADExposed();
        listener.onAdClose();
    }

    public interface InterAdDownloadWindowListener {
        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();

        void onADPrivacyClose();

        void adDownloadWindowShow();

        void adDownloadWindowClose();
    }

    public interface InterstitialAdDislikeListener {
        void interstitialAdDislikeClick();
    }
}
