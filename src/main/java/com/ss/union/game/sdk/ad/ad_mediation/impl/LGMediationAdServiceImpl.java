/*
 * A single LGMediationAdService instance whose every method forwards to
 * AdMediationManager.getInstance() and adds no logic of its own. The privacy and location
 * switches, the user value group and the SDK version pass straight through. Splash, native and
 * full-screen video loads are forwarded with their arguments as given. The reward, interstitial
 * and banner loads add a fourth argument of false.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.AdMediationManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * The mediation ad service that always loads through the mediation SDK, whatever the opt test
 * says; the opt services load their real ads here, and get the reward, interstitial and banner
 * ads undecorated, since they report the shows themselves.
 */
public class LGMediationAdServiceImpl implements LGMediationAdService {

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when getInstance first touches
     * InstanceHolder, with no locking in this class.
     */
    private static class InstanceHolder {
        static final LGMediationAdServiceImpl INSTANCE = new LGMediationAdServiceImpl();
    }

    public static LGMediationAdServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to reach the service.
     */
    private LGMediationAdServiceImpl() {
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        // Each switch call is forwarded, and nothing is stored in this class.
        AdMediationManager.getInstance().configPersonalAdsSwitchIsOn(isOn);
    }

    @Override
    public void setLocationPermissionSwitch(boolean isOn) {
        AdMediationManager.getInstance().setLocationPermissionSwitch(isOn);
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        // Returns whatever AdMediationManager reports; this class keeps no copy of the switch.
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
        // Splash loads get no extra flag; the Activity, the request and the listener go through
        // unchanged.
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
    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO adParams, MediationRewardVideoAdListener listener) {
        // The trailing false is the only difference from a direct AdMediationManager call; the
        // same false goes with the interstitial and banner loads below.
        AdMediationManager.getInstance().loadRewardAd(activity, adParams, listener, false);
    }

    @Override
    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO adParams, MediationInterstitialFullAdListener listener) {
        AdMediationManager.getInstance().loadInterstitialFullAd(activity, adParams, listener, false);
    }

    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO adParams, MediationBannerAdListener listener) {
        AdMediationManager.getInstance().loadBannerAd(activity, adParams, listener, false);
    }

    @Override
    public String getSDKVersion() {
        // The version string comes from AdMediationManager, not from this class.
        return AdMediationManager.getInstance().getSDKVersion();
    }
}
