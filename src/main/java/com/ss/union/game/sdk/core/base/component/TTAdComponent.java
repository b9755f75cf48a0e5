/*
 * Starts the ad module with the shipped ad app id, the app's debug flag and the optional ad config
 * resource, and asks it to preload ads.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.ad.LGAdInit;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * The ad module's start and preload.
 */
public class TTAdComponent {

    public static void init() {
        // No lg_ad_sdk_config resource means null is passed.
        LGAdInit.init("android", AppIdManager.apAppID(), ResourceUtils.getStringWithDefault("lg_ad_sdk_config", null),
                ConfigManager.AppConfig.isDebug());
    }

    public static void preloadAd() {
        LGAdInit.preloadAd();
    }
}
