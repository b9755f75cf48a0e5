/*
 * Singleton entry point for the mediation ad service, which forwards most calls to
 * AdMediationManager's singleton. The reward, interstitial-full and banner load methods first ask
 * LGOptAdConfigManager whether the opt-ad experiment is hit. On a hit they bypass the manager and,
 * after 500 ms on AdThreadHelper, hand the listener a newly built wrapper as if loading had
 * succeeded. Splash, native and full-screen video loads always go through the manager.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.ad.wrapper.BannerAd;
import com.ss.union.game.sdk.ad.wrapper.InterstitialFullAd;
import com.ss.union.game.sdk.ad.wrapper.RewardVideoAdWrapper;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;
import com.ss.union.game.sdk.common.util.log.LogUtil;

public class MediationAdServiceImpl implements LGMediationAdService {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches this class, and JVM
     * class initialization runs that only once.
     */
    private static class InstanceHolder {
        public static final MediationAdServiceImpl INSTANCE = new MediationAdServiceImpl();
    }

    public static LGMediationAdService getInstance() {
        return InstanceHolder.INSTANCE;
    }


    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        AdMediationManager.getInstance().configPersonalAdsSwitchIsOn(isOn);
    }

    @Override
    public void setLocationPermissionSwitch(boolean isOn) {
        AdMediationManager.getInstance().setLocationPermissionSwitch(isOn);
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return AdMediationManager.getInstance().getLocationPermissionSwitch();
    }


    @Override
    public void blockPersonalizedAds(boolean block) {
        AdMediationManager.getInstance().blockPersonalizedAds(block);
    }

    @Override
    public String personalizedAdsStatus() {
        return AdMediationManager.getInstance().personalizedAdsStatus();
    }

    @Override
    public String getUserValueGroup() {
        return AdMediationManager.getInstance().getUserValueGroup();
    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO adParams, MediationSplashAdListener listener) {
        AdMediationManager.getInstance().loadSplashAd(activity, adParams, listener);
    }

    @Override
    public void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO adParams, MediationNativeAdListener listener) {
        AdMediationManager.getInstance().loadNativeAd(activity, adParams, listener);
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO adParams, MediationFullScreenVideoAdListener listener) {
        AdMediationManager.getInstance().loadFullScreenVideoAd(activity, adParams, listener);
    }

    @Override
    public void loadRewardAd(final Activity activity, final LGMediationAdRewardVideoAdDTO adParams, @NonNull final MediationRewardVideoAdListener listener) {

        // On a hit, AdMediationManager is not called. The wrapper is built from adParams alone,
        // and activity goes unused.
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            LogUtil.e("Ad_Mediation 广告", "opt_ad 命中实验，走新逻辑，直接回调load成功，激励广告");
            // Because of the fixed 500 ms delay, the load callbacks arrive after loadRewardAd has
            // returned, never inside the call.
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                   // listener is annotated @NonNull but still checked here; with a null listener
                   // the delayed task does nothing.
                   if (listener!=null)
                   {
                       RewardVideoAdWrapper rewardAd = new RewardVideoAdWrapper(adParams);
                       // Load and cached are fired back to back with the same wrapper object, so
                       // the caller gets one instance for both.
                       listener.onRewardVideoAdLoad(rewardAd);
                       listener.onRewardVideoCached(rewardAd);
                   }


                }
            }, 500);

        }else {
            LogUtil.e("Ad_Mediation 广告", "opt_ad 未命中实验，走老逻辑，开始load，激励广告");
            AdMediationManager.getInstance().loadRewardAd(activity, adParams, listener);
        }


    }

    @Override
    public void loadInterstitialFullAd(final Activity activity, final LGMediationAdInterstitialFullAdDTO adParams, final MediationInterstitialFullAdListener listener) {

        // Same experiment branch as loadRewardAd, building an InterstitialFullAd from adParams and
        // firing load and cached after 500 ms.
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            LogUtil.e("Ad_Mediation 广告", "opt_ad 命中实验，走新逻辑，直接回调load成功，插全屏广告");
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
            public void run() {
                if (listener != null) {
                    InterstitialFullAd interstitialAd = new InterstitialFullAd(adParams);
                    listener.onInterstitialFullAdLoad(interstitialAd);
                    listener.onInterstitialFullCached(interstitialAd);
                }
                }
            }, 500);

        }else {
            LogUtil.e("Ad_Mediation 广告", "opt_ad 未命中实验，走老逻辑，开始load，插全屏广告");
            AdMediationManager.getInstance().loadInterstitialFullAd(activity, adParams, listener);
        }

    }

    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO adParams, final MediationBannerAdListener listener) {
        // Unlike the other two experiment branches, the banner branch fires only onBannerAdLoad,
        // with no cached callback.
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            LogUtil.e("Ad_Mediation 广告", "opt_ad 命中实验，走新逻辑，直接回调load成功，banner广告");
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        BannerAd bannerAd = new BannerAd(adParams);
                        listener.onBannerAdLoad(bannerAd);
                    }
                }
            }, 500);

        }else {
            LogUtil.e("Ad_Mediation 广告", "opt_ad 未命中实验，走老逻辑，开始load，banner广告");
            AdMediationManager.getInstance().loadBannerAd(activity, adParams, listener);
        }

    }

    @Override
    public String getSDKVersion() {
        return AdMediationManager.getInstance().getSDKVersion();
    }

    /**
     * Private so that getInstance is the only way to obtain the service.
     */
    private MediationAdServiceImpl() {
    }
}
