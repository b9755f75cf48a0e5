package com.ss.union.game.sdk.ad.statistics;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdRewardVideoAd.InteractionCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class InteractionCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdRewardVideoAd ad;

    public InteractionCallbackWrapper(LGMediationAdRewardVideoAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdRewardVideoAd.InteractionCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
