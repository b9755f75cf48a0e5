package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.ad.LGAdInit;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * The ad module's start and preload.
 */
public class TTAdComponent {

    public static void init() {
        LGAdInit.init("android", AppIdManager.apAppID(), null, ConfigManager.AppConfig.isDebug());
    }

    public static void preloadAd() {
        LGAdInit.preloadAd();
    }
}
