/*
 * Loads mediation ads for the game and holds the privacy switches that go with them. init hands
 * the config text to GMMediationAdSdk and ClientBiddingManager and keeps its user value group.
 * Each load method builds a GMAdSlot through slot, wraps the caller's listener, and passes the
 * slot to load, which picks client bidding or the mediation SDK. The fallback device id and the
 * user value group are static and shared by all callers; the personalised-ads switch lives in
 * PreferenceStore, while the block flag and the location switch live on the singleton. Among the
 * loads, only the splash load checks whether the SDK's config has arrived.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.GMAdSlot;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.ad.AdBuildConfig;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.BannerAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.FullScreenVideoAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.InterstitialFullAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.NativeAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.RewardVideoAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.SplashAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.report.BannerAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.report.FullScreenAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.ClientBiddingManager;
import com.ss.union.game.sdk.ad.statistics.NativeAdStatistics;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.video.util.AppContext;

import org.json.JSONObject;

import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation core: starts the mediation SDK, keeps the privacy switches, and loads each ad
 * type there. A loaded ad reaches the caller's listener through the listener wrappers, decorated
 * so that its shows and interactions are reported. A splash load, made early at start, waits for
 * the SDK's config at most SPLASH_TIMEOUT_MS and then times out; other loads go to the SDK at
 * once. A load that is not decorated hands on the network's ad as it is, for the opt services,
 * which report its shows themselves. Code ids that the client-bidding config lists are auctioned
 * among its networks instead (ClientBiddingManager), and the winner comes back through the same
 * wrappers.
 */
public class AdMediationManager implements LGMediationAdService {
    /**
     * The wait is in milliseconds and covers only the wait for config; once configLoad has started
     * the load, the load itself can take longer without a timeout.
     */
    public static final long SPLASH_TIMEOUT_MS = 3000;
    /** Where the personal protection page keeps the user's personalised-ads switch ("0" = off). */
    private static final String KEY_PERSONAL_ADS = "lg_personal_ads_type";

    /**
     * Stays "" until syncDid runs. slot uses it as the user id whenever the load's DTO names no
     * user.
     */
    private static String did = "";
    /**
     * Stays "" until init parses a config with the key, because optString gives "" for a missing
     * key; after a config that is not JSON, the previous value is kept.
     */
    private static String userValueGroup = "";

    /**
     * Set only by blockPersonalizedAds and held in memory, unlike the user's switch in
     * PreferenceStore, so a new process starts unblocked.
     */
    private boolean personalizedAdsBlocked;
    /**
     * Held in memory only and read back through getLocationPermissionSwitch.
     */
    private boolean locationPermissionSwitch;

    /**
     * Class initialisation of the holder builds the single instance on the first getInstance call,
     * once, even when threads race.
     */
    private static class InstanceHolder {
        static final AdMediationManager INSTANCE = new AdMediationManager();
    }

    public static AdMediationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * adSdkConfig is the mediation SDK's config text; its "user_value_group" is kept for
     * getUserValueGroup.
     */
    public static void init(String platform, String productId, String adSdkConfig, boolean debug, String clientBiddingConfig) {
        AdLogger.log("AdMediationManager init platform = " + platform + " productId = " + productId + " debug = " + debug + " clientBiddingConfig = " + clientBiddingConfig);
        // A parse failure is only logged, and the mediation SDK and client bidding are still
        // initialised with the same text.
        try {
            userValueGroup = new JSONObject(adSdkConfig).optString("user_value_group");
        } catch (Exception e) {
            AdLogger.log("AdMediationManager adSdkConfig is not JSON: " + e);
        }
        GMMediationAdSdk.initialize(AppContext.getContext(), productId, adSdkConfig, debug);
        // Client bidding gets the personalised state as it is at init time: true only while
        // personalizedAdsStatus returns "1". Later changes to either switch are not passed on
        // here.
        ClientBiddingManager.init(AppContext.getContext(), clientBiddingConfig, "1".equals(getInstance().personalizedAdsStatus()));
    }

    public static boolean isInitFinish() {
        // Here "finished" means that the mediation SDK has loaded its config, not only that
        // initialize was called.
        return GMMediationAdSdk.configLoadSuccess();
    }

    /**
     * The device id stands for the user in loads that name none.
     */
    public static void syncDid(String deviceId) {
        // Null becomes "" so that slot never stores a null fallback user id.
        did = deviceId == null ? "" : deviceId;
    }

    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        // The switch is stored as the text "1" or "0", so personalizedAdsStatus can tell an
        // explicit off apart from a switch that was never set.
        PreferenceStore.getInstance().putString(KEY_PERSONAL_ADS, isOn ? "1" : "0");
    }

    public void setLocationPermissionSwitch(boolean isOn) {
        locationPermissionSwitch = isOn;
    }

    public boolean getLocationPermissionSwitch() {
        return locationPermissionSwitch;
    }

    public void blockPersonalizedAds(boolean block) {
        personalizedAdsBlocked = block;
    }

    /**
     * "1" while personalized ads may be shown: the user's switch is on and nothing blocks them.
     */
    public String personalizedAdsStatus() {
        // Only an explicit "0" turns the switch off; an unset key reads "-1" and counts as on.
        // Examples: never set and not blocked gives "1"; switch "1" but blocked gives "0".
        return !"0".equals(PreferenceStore.getInstance().getString(KEY_PERSONAL_ADS, "-1")) && !personalizedAdsBlocked ? "1" : "0";
    }

    public String getUserValueGroup() {
        return userValueGroup;
    }

    public String getSDKVersion() {
        return AdBuildConfig.MEDIATION_VERSION_NAME;
    }

    public void loadSplashAd(final Activity activity, final LGMediationAdSplashAdDTO adParams, LGMediationAdService.MediationSplashAdListener listener) {
        // Splash loads are always decorated; there is no undecorated overload.
        final SplashAdListenerWrapper wrapper = new SplashAdListenerWrapper(adParams, listener);
        // The one-element array lets the config callback and the timeout runnable share one flag.
        // Whichever runs first sets it and the other does nothing, so the listener gets either a
        // load result or onTimeout, not both.
        final boolean[] answered = {false};
        final GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // The callback removes itself before anything else, so that a later config event
                // cannot start a second load.
                GMMediationAdSdk.unregisterConfigCallback(this);
                if (answered[0]) {
                    return;
                }
                answered[0] = true;
                load(activity, slot(GMAdSlot.FORMAT_SPLASH, adParams), new GMAdLoadCallback() {
                    @Override
                    public void onAdLoaded(List<GMAd> ads) {
                        // Only the first ad in the list is used.
                        wrapper.onSplashAdLoad(new SplashAdImpl((GMSplashAd) ads.get(0), adParams));
                    }

                    @Override
                    public void onAdLoadFail(AdError adError) {
                        wrapper.onError(adError.code, adError.message);
                    }
                });
            }
        };
        // If the config is already there, the load starts at once and no timer is posted.
        if (GMMediationAdSdk.configLoadSuccess()) {
            configCallback.configLoad();
            return;
        }
        GMMediationAdSdk.registerConfigCallback(configCallback);
        // After SPLASH_TIMEOUT_MS (3000 ms), if configLoad has not yet run, the callback is
        // unregistered and the listener gets onTimeout.
        AdThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    GMMediationAdSdk.unregisterConfigCallback(configCallback);
                    wrapper.onTimeout();
                }
            }
        }, SPLASH_TIMEOUT_MS);
    }

    public void loadNativeAd(Activity activity, final LGMediationAdNativeAdDTO adParams, LGMediationAdService.MediationNativeAdListener listener) {
        // The statistics wrapper's result is cast back to the listener type, and the callbacks
        // below use it only when it is not null.
        final LGMediationAdService.MediationNativeAdListener guarded = (LGMediationAdService.MediationNativeAdListener) new NativeAdStatistics().wrapper(listener);
        load(activity, slot(GMAdSlot.FORMAT_NATIVE, adParams), new GMAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMAd> ads) {
                List<LGMediationAdNativeAd> nativeAds = new ArrayList<>();
                for (GMAd ad : ads) {
                    // Every ad in the list is kept and wrapped in a ThrottledNativeAd tied to the
                    // slot's code id.
                    nativeAds.add(new ThrottledNativeAd(adParams.codeID, new NativeAdImpl(ad)));
                }
                if (guarded != null) {
                    guarded.onNativeAdLoad(nativeAds);
                }
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                if (guarded != null) {
                    guarded.onError(adError.code, adError.message);
                }
            }
        });
    }

    public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO adParams, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        final FullScreenAdListenerWrapper wrapper = new FullScreenAdListenerWrapper(adParams.codeID, listener);
        load(activity, slot(GMAdSlot.FORMAT_FULL_SCREEN, adParams), new GMAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMAd> ads) {
                FullScreenVideoAdWrapper ad = new FullScreenVideoAdWrapper(adParams.codeID, new FullScreenVideoAdImpl(ads.get(0)));
                // The loaded and cached callbacks fire one after the other with the same wrapped
                // ad; no separate cache event from the SDK is awaited.
                wrapper.onFullVideoAdLoad(ad);
                wrapper.onFullVideoCached(ad);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                wrapper.onError(adError.code, adError.message);
            }
        });
    }

    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO adParams, LGMediationAdService.MediationRewardVideoAdListener listener) {
        // The public overload always decorates.
        loadRewardAd(activity, adParams, listener, true);
    }

    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO adParams, LGMediationAdService.MediationRewardVideoAdListener listener, boolean decorated) {
        // Decorated or not, the listener receives the same RewardVideoAdImpl; the flag changes
        // only which listener is called.
        final LGMediationAdService.MediationRewardVideoAdListener wrapper = decorated ? new RewardVideoAdListenerWrapper(adParams, listener) : listener;
        GMAdSlot slot = slot(GMAdSlot.FORMAT_REWARD, adParams);
        // The reward name and amount from the DTO are copied onto the slot before it is sent, so
        // both load routes see them.
        slot.rewardName = adParams.rewardName;
        slot.rewardAmount = adParams.rewardAmount;
        load(activity, slot, new GMAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMAd> ads) {
                RewardVideoAdImpl ad = new RewardVideoAdImpl(ads.get(0));
                wrapper.onRewardVideoAdLoad(ad);
                wrapper.onRewardVideoCached(ad);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                wrapper.onError(adError.code, adError.message);
            }
        });
    }

    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO adParams, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        // Same pattern as rewards: decorated by default, and the raw InterstitialFullAdImpl is
        // delivered either way.
        loadInterstitialFullAd(activity, adParams, listener, true);
    }

    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO adParams, LGMediationAdService.MediationInterstitialFullAdListener listener, boolean decorated) {
        final LGMediationAdService.MediationInterstitialFullAdListener wrapper = decorated ? new InterstitialFullAdListenerWrapper(adParams, listener) : listener;
        load(activity, slot(GMAdSlot.FORMAT_INTERSTITIAL_FULL, adParams), new GMAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMAd> ads) {
                InterstitialFullAdImpl ad = new InterstitialFullAdImpl(ads.get(0));
                wrapper.onInterstitialFullAdLoad(ad);
                wrapper.onInterstitialFullCached(ad);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                wrapper.onError(adError.code, adError.message);
            }
        });
    }

    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO adParams, LGMediationAdService.MediationBannerAdListener listener) {
        loadBannerAd(activity, adParams, listener, true);
    }

    public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO adParams, LGMediationAdService.MediationBannerAdListener listener, final boolean decorated) {
        final LGMediationAdService.MediationBannerAdListener wrapper = decorated ? new BannerAdListenerWrapper(adParams.codeID, listener) : listener;
        load(activity, slot(GMAdSlot.FORMAT_BANNER, adParams), new GMAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMAd> ads) {
                LGMediationAdBannerAd ad = new BannerAdImpl(ads.get(0), adParams.expectedImageSize);
                // For banners, decoration also wraps the ad itself in a BannerAdWrapper, not only
                // the listener; an undecorated load hands on the bare BannerAdImpl.
                wrapper.onBannerAdLoad(decorated ? new BannerAdWrapper(adParams.codeID, ad) : ad);
            }

            @Override
            public void onAdLoadFail(AdError adError) {
                wrapper.onError(adError.code, adError.message);
            }
        });
    }

    private static GMAdSlot slot(String format, LGMediationAdBaseConfigAdDTO adParams) {
        GMAdSlot slot = new GMAdSlot(format, adParams.codeID);
        // An empty or null userID falls back to the synced device id. For example, after
        // syncDid("123") a DTO without a user loads as "123"; before any syncDid it loads as "".
        slot.userId = TextUtils.isEmpty(adParams.userID) ? did : adParams.userID;
        return slot;
    }

    private static void load(Activity activity, GMAdSlot slot, GMAdLoadCallback callback) {
        AdLogger.log("AdMediationManager load " + slot.format + " " + slot.adUnitId);
        // The client-bidding check by ad unit id comes first, so an id that client bidding handles
        // never reaches GMMediationAdSdk.loadAd.
        if (ClientBiddingManager.handles(slot.adUnitId)) {
            ClientBiddingManager.load(activity, slot, callback);
            return;
        }
        GMMediationAdSdk.loadAd(activity, slot, callback);
    }
}
