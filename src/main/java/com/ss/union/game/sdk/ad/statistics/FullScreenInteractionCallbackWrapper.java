package com.ss.union.game.sdk.ad.statistics;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdFullScreenVideoAd.InteractionCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class FullScreenInteractionCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdFullScreenVideoAd ad;

    public FullScreenInteractionCallbackWrapper(LGMediationAdFullScreenVideoAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdFullScreenVideoAd.InteractionCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
