/*
 * Starts the ad stack and preloads ads. init prunes disabled adapters, registers a
 * download-completed listener and initializes the ad SDK. It then initializes mediation only when
 * the service config does not set groMoreDisabled, and starts an AdStartupTask either way.
 * preloadAd reads the same groMoreDisabled flag and an A/B test from LGOptAdConfigManager to
 * decide whether to preload reward and interstitial placements through AdManager. The remaining
 * methods delegate to AdMediationManager.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.AdMediationManager;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.adapter.AdnConfigManager;
import com.ss.union.game.sdk.ad.download.AdDownloadListener;
import com.ss.union.game.sdk.ad.preload.AdManager;
import com.ss.union.game.sdk.ad.download2.AdSdkInitializer;
import com.ss.union.game.sdk.ad.startup.AdStartupTask;
import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

public class LGAdInit {

    public static void init(String platform, String productId ,String adSdkConfig, boolean debug) {
        // Runs first, so the adapter set is already pruned when AdMediationManager.init is reached
        // below.
        AdnConfigManager.removeDisabledAdapters();
        //注册下载完成监听
        DownloadManager.getInstance().registerDownloadCompletedListener(new AdDownloadListener());
        AdSdkInitializer.getInstance().init();

        //广告SDK
        if (!SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdMediationManager.init(platform, productId, adSdkConfig, debug, ConfigManager.AdConfig.getClientBiddingConfig());
        } else {
            // Only a log line is written on this branch; nothing in this class retries the
            // mediation init later.
            AdLogger.log("code  = 200007---msg = 线上关闭GroMore");
            //线上GroMore关闭，暂不进行SDK初始化
        }

        // Reached on both branches, so the startup task runs even when mediation init was skipped.
        AdStartupTask startupTask = new AdStartupTask();
        startupTask.start(false);
    }

    public static boolean isAdSDkInitFinish() {
        return AdMediationManager.isInitFinish();
    }

    public static void preloadAd() {
        // Done before the disabled check, so the A/B group is set on the event logger even when no
        // preload happens.
        AdEventLogger.reportAbGroup(LGOptAdConfigManager.getInstance().getABTestGroup());
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLogger.log("opt_ad 广告SDK不可用，不进行广告预加载");
            return;
        }
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            AdLogger.log("opt_ad 命中实验，进行广告预加载");
            String ritReward = LGOptAdConfigManager.getInstance().getAvailableNormalRitReward();
            // Each of the three placement ids is checked on its own: a null or empty id only logs,
            // and the remaining placements are still preloaded.
            if (ritReward != null && ritReward.length() > 0) {
                AdManager.getInstance().preloadRewardAd(ritReward);
            } else {
                AdLogger.log("opt_ad 预加载激励广告失败，无法获取广告位id");
            }
            // A second reward placement, preloaded through the same preloadRewardAd call as the
            // first.
            String ritReward1 = LGOptAdConfigManager.getInstance().getAvailableNormalRitRewardAgain();
            if (ritReward1 != null && ritReward1.length() > 0) {
                AdManager.getInstance().preloadRewardAd(ritReward1);
            } else {
                AdLogger.log("opt_ad 预加载再看一个激励广告失败，无法获取广告位id");
            }
            String ritInterstitial = LGOptAdConfigManager.getInstance().getAvailableNormalRitInterstitial();
            if (ritInterstitial != null && ritInterstitial.length() > 0) {
                AdManager.getInstance().preloadInterstitialFullAd(ritInterstitial);
            } else {
                AdLogger.log("opt_ad 预加载插全屏广告失败，无法获取广告位id");
            }
        } else {
            AdLogger.log("opt_ad 未命中实验，不进行广告预加载");
        }
    }


    /**
     * 同步设备id到广告SDK
     *
     * @param did 设备id
     */
    public static void syncDidToAd(final String did) {
        AdMediationManager.syncDid(did);
    }


}
