package com.ss.union.game.sdk.ad.statistics;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdNativeAd.VideoCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class VideoCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdNativeAd ad;

    public VideoCallbackWrapper(LGMediationAdNativeAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdNativeAd.VideoCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
