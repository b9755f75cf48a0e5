package com.ss.union.game.sdk.ad.statistics;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdBannerAd.InteractionCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class BannerInteractionCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdBannerAd ad;

    public BannerInteractionCallbackWrapper(LGMediationAdBannerAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdBannerAd.InteractionCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
