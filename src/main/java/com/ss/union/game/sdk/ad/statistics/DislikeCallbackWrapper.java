package com.ss.union.game.sdk.ad.statistics;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdNativeAd.DislikeCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class DislikeCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdNativeAd ad;

    public DislikeCallbackWrapper(LGMediationAdNativeAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdNativeAd.DislikeCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
