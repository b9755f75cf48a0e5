/*
 * Keeps one ad object per placement ID (ritId) for reward video, interstitial full-screen and
 * banner ads, so repeated requests for the same ritId share one instance. Every method rejects a
 * null or empty ID, looks the ID up in its type's map and on a miss creates and stores a new
 * instance. Preload methods also call startStatusTimer on a fresh instance, while get methods
 * return the instance. The maps are plain HashMaps reached through the single shared instance,
 * with no locking.
 */
package com.ss.union.game.sdk.ad.preload;

import com.ss.union.game.sdk.ad.reward.BannerAd;
import com.ss.union.game.sdk.ad.reward.InterstitialFullAd;
import com.ss.union.game.sdk.ad.reward.RewardVideoAdController;
import com.ss.union.game.sdk.ad.util.AdLog;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    // 广告实例池
    private Map<String, RewardVideoAdController> rewardAds = new HashMap<>();
    /**
     * Keyed by ritId; nothing here removes entries, so a pooled instance lasts as long as the
     * manager.
     */
    private Map<String, InterstitialFullAd>      interstitialFullAds = new HashMap<>();
    private Map<String, BannerAd> bannerAds = new HashMap<>();

    private AdManager() {
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches InstanceHolder, and JVM
     * class initialization makes that happen once.
     */
    private static final class InstanceHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    // ================================ 预加载广告 ================================

    public void preloadRewardAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start preload reward ad");
        // Null or empty IDs return before the map is touched, so no entry is ever stored under an
        // empty key.
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager preload reward ad failure, mRitId is empty");
            return;
        }
        RewardVideoAdController ad = rewardAds.get(ritId);
        // The timer starts only when this call creates the instance; if getRewardAd created it
        // first, a later preload finds it and starts nothing.
        if (ad == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find reward ad in pool, new instance");
            ad = new RewardVideoAdController(ritId);
            ad.startStatusTimer();
            rewardAds.put(ritId, ad);
        }
    }

    /**
     * Returns the pooled controller, or null for an empty ID; on a miss it creates and stores one
     * without starting its status timer.
     */
    public RewardVideoAdController getRewardAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start get reward ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager get reward ad failure, mRitId is empty");
            return null;
        }
        RewardVideoAdController ad = rewardAds.get(ritId);
        if (ad == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find reward ad in pool, new instance");
            ad = new RewardVideoAdController(ritId);
            rewardAds.put(ritId, ad);
        }
        return ad;
    }

    public void preloadInterstitialFullAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start preload interstitial full ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager preload interstitial full ad failure, mRitId is empty");
            return;
        }
        InterstitialFullAd ad = interstitialFullAds.get(ritId);
        // Same rule as rewards: startStatusTimer runs only for an instance created here, not for
        // one already made by getInterstitialFullAd.
        if (ad == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find interstitial full ad in pool, new instance");
            ad = new InterstitialFullAd(ritId);
            ad.startStatusTimer();
            interstitialFullAds.put(ritId, ad);
        }
    }

    public InterstitialFullAd getInterstitialFullAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start get interstitial full ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager get interstitial full ad failure, mRitId is empty");
            return null;
        }
        InterstitialFullAd ad = interstitialFullAds.get(ritId);
        if (ad == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find interstitial full ad in pool, new instance");
            ad = new InterstitialFullAd(ritId);
            interstitialFullAds.put(ritId, ad);
        }
        return ad;
    }

    /**
     * Banners have no preload path, so instances are created only here, on the first request for a
     * ritId, and this class never starts a status timer for them.
     */
    public BannerAd getBannerAd(String ritId) {
        AdLog.log(ritId, "LGOptAdPreloadManager start get banner ad");
        if (ritId == null || ritId.length() <= 0) {
            AdLog.log(ritId, "LGOptAdPreloadManager get banner ad failure, mRitId is empty");
            return null;
        }
        BannerAd ad = bannerAds.get(ritId);
        if (ad == null) {
            AdLog.log(ritId, "LGOptAdPreloadManager not find banner ad in pool, new instance");
            ad = new BannerAd(ritId);
            bannerAds.put(ritId, ad);
        }
        return ad;
    }

}
