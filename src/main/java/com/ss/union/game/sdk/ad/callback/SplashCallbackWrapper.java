package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdSplashAd.InteractionCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class SplashCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdSplashAd ad;

    public SplashCallbackWrapper(LGMediationAdSplashAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdSplashAd.InteractionCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
