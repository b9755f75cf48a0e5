package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

/**
 * A full-screen interstitial request; it adds nothing to the placement and activity held by the
 * base request.
 */
public class LGOptMediationAdRequestInterstitialFull extends LGOptMediationAdRequestBase {

    public LGOptMediationAdRequestInterstitialFull(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
