/*
 * Declares the contract for mediation ads: the privacy switches, the user value group, the SDK
 * version, and one load per ad type, each paired with a callback interface nested below.
 * AdMediationManager implements it and delivers every result through these listeners.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.List;

/**
 * The mediation ad service: privacy switches, the SDK version and the loads of the six ad types.
 * Each load answers its listener with onError or with the loaded ad.
 */
public interface LGMediationAdService {

    /**
     * In AdMediationManager this switch is kept in preferences, while blockPersonalizedAds holds
     * only in memory; both feed personalizedAdsStatus.
     */
    void configPersonalAdsSwitchIsOn(boolean isOn);

    void setLocationPermissionSwitch(boolean isOn);

    boolean getLocationPermissionSwitch();

    void blockPersonalizedAds(boolean block);

    /**
     * The status is the text "1" or "0", not a boolean; "1" means personalised ads are allowed.
     */
    String personalizedAdsStatus();

    String getUserValueGroup();

    /**
     * The splash load is the only one whose listener can end with neither an ad nor an error, but
     * with onTimeout instead.
     */
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO adParams, MediationSplashAdListener listener);

    void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO adParams, MediationNativeAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO adParams, MediationFullScreenVideoAdListener listener);

    void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO adParams, MediationRewardVideoAdListener listener);

    void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO adParams, MediationInterstitialFullAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO adParams, MediationBannerAdListener listener);

    String getSDKVersion();

    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(LGMediationAdSplashAd splashAd);

        /**
         * AdMediationManager calls this in place of a load result when the SDK's config does not
         * arrive within SPLASH_TIMEOUT_MS.
         */
        void onTimeout();
    }

    interface MediationNativeAdListener {
        void onError(int code, String message);

        /**
         * A single native load can deliver several ads at once, which is why this callback takes a
         * list.
         */
        void onNativeAdLoad(List<LGMediationAdNativeAd> ads);
    }

    /**
     * The full-screen, reward and interstitial listeners each get a load callback followed by a
     * cached callback; AdMediationManager calls the two back to back with the same ad.
     */
    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd fullScreenVideoAd);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd fullScreenVideoAd);
    }

    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAd);

        void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAd);
    }

    interface MediationInterstitialFullAdListener {
        void onError(int code, String message);

        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd interstitialFullAd);

        void onInterstitialFullCached(LGMediationAdInterstitialFullAd interstitialFullAd);
    }

    /**
     * Like native ads, banners have no cached callback; the load callback is the only success
     * signal.
     */
    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(LGMediationAdBannerAd bannerAd);
    }
}
