/*
 * Stand-in for the Baidu ad SDK's express interstitial listener.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onNoAd(int code, String message);

    void onADLoaded();

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onAdClose();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onAdFailed(int code, String message);
}
