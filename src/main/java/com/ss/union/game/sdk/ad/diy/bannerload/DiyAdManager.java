package com.ss.union.game.sdk.ad.diy.bannerload;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.load.AbsLoader;
import com.ss.union.game.sdk.ad.load.InterstitialLoader;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.ad.diy.load.AbsDIYRewardAdLoad;
import com.ss.union.game.sdk.ad.diy.load.RewardLoader;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;

import union.game.sdk.core.common.base.util.IdUtils;

import java.util.UUID;

/**
 * Entry points that load one kind of DIY ad and show it once loading succeeds. Each call gets a
 * fresh random request id and the current session id.
 */
public class DiyAdManager {

    public static void showBanner(final Activity activity, ViewGroup bannerContainer, int ttBannerImageWidth, int ttBannerImageHeight, int gdtBannerImageWidth, int gdtBannerImageHeight, int gdtRefreshSecond, final AbsBannerAdShow.BannerAdShowListener listener) {
        AdLogger.log("get show banner ad request");
        String requestId = UUID.randomUUID().toString();
        String sessionId = IdUtils.sessionId();
        // A null activity fails at once with code -99989 and a null request, since no request
        // object exists yet; loading never starts.
        if (activity == null) {
            AdLogger.log("show banner ad failure, activity is null");
            if (listener != null) {
                listener.onShowFail(null, null, -99989, "activity is null");
            }
            return;
        }
        // Banner load callbacks arrive on the main thread, because DiyBannerLoader posts them
        // through a main-looper Handler.
        BannerLoader bannerLoader = new BannerLoader(new BannerAdRequest(requestId, activity, sessionId, bannerContainer, ttBannerImageWidth, ttBannerImageHeight, gdtBannerImageWidth, gdtBannerImageHeight, gdtRefreshSecond));
        bannerLoader.load(new DiyBannerLoader.LoadListener() {
            @Override
            public void onStart(BannerAdRequest request) {
            }

            @Override
            public void onLoaded(BannerAdRequest request, AbsBannerAdShow show) {
                // The caller's listener is passed through as is, even when it is null.
                show.show(listener);
            }

            @Override
            public void onError(BannerAdRequest request, int code, String msg) {
                if (listener != null) {
                    listener.onShowFail(request, null, code, msg);
                }
            }
        });
    }

    public static void showInterstitial(final Activity activity, final DiyInterstitialAd.AdRequestParams params) {
        AdLogger.log("get show interstitial full ad request");
        String requestId = UUID.randomUUID().toString();
        String sessionId = IdUtils.sessionId();
        // Same early exit as for banners: code -99989, reported through params, which also serves
        // as the error callback.
        if (activity == null) {
            AdLogger.log("show interstitial ad failure, activity is null");
            if (params != null) {
                params.onShowFail(null, null, -99989, "activity is null");
            }
            return;
        }
        new InterstitialLoader(new InterstitialAdRequest(requestId, activity, sessionId)).startLoad(new AbsLoader.InterstitialLoadListener() {
            @Override
            public void onLoadStart(InterstitialAdRequest request) {
            }

            @Override
            public void onLoadSuccess(InterstitialAdRequest request, DiyInterstitialAd ad) {
                // Showing is chained to loading, so the ad is shown only after a successful load.
                // Load errors reach params with the request attached and no ad.
                ad.startShow(params);
            }

            @Override
            public void onLoadFail(InterstitialAdRequest request, int code, String msg) {
                if (params != null) {
                    params.onShowFail(request, null, code, msg);
                }
            }
        });
    }

    public static void showReward(final Activity activity, final DiyRewardAd.RewardAdCallback callback) {
        AdLogger.log("get show reward ad request");
        String requestId = UUID.randomUUID().toString();
        String sessionId = IdUtils.sessionId();
        if (activity == null) {
            AdLogger.log("show reward ad failure, activity is null");
            if (callback != null) {
                // Same -99989 early exit; the load is never attempted.
                callback.onAdShowFail(null, null, -99989, "activity is null");
            }
            return;
        }
        new RewardLoader(new RewardAdRequest(requestId, activity, sessionId)).load(new AbsDIYRewardAdLoad.RewardLoadListener() {
            @Override
            public void onLoadStart(RewardAdRequest request) {
            }

            @Override
            public void onLoadSuccess(RewardAdRequest request, DiyRewardAd ad) {
                ad.show(callback);
            }

            @Override
            public void onLoadFail(RewardAdRequest request, int code, String msg) {
                if (callback != null) {
                    callback.onAdShowFail(request, null, code, msg);
                }
            }
        });
    }
}
