package com.ss.union.game.sdk.ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;

/**
 * Guards the game's LGMediationAdInterstitialFullAd.InteractionCallback: what it throws is reported with the ad's pre-eCPM and swallowed.
 */
public class InterstitialCallbackWrapper extends CallbackStatistics {
    private final LGMediationAdInterstitialFullAd ad;

    public InterstitialCallbackWrapper(LGMediationAdInterstitialFullAd ad) {
        this.ad = ad;
    }

    @Override
    protected Object createWrapper(Object obj) {
        return guard(LGMediationAdInterstitialFullAd.InteractionCallback.class, obj, ad == null ? "" : ad.getPreEcpm());
    }
}
