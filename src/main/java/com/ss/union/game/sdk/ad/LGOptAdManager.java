/*
 * Static access point for the three opt ad services: banner, interstitial full-screen and reward.
 * Each is returned by the getInstance() of a separate class.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.ad.interstitial.MediationBannerAdProxy;
import com.ss.union.game.sdk.ad.interstitial.MediationInterstitialFullAdProxy;
import com.ss.union.game.sdk.ad.interstitial.MediationRewardAdProxy;

public class LGOptAdManager {

    public static LGOptBannerAdService getOptBannerAdService() {
        return MediationBannerAdProxy.getInstance();
    }

    public static LGOptInterstitialFullAdService getOptInterstitialFullAdService() {
        return MediationInterstitialFullAdProxy.getInstance();
    }

    public static LGOptRewardAdService getOptRewardAdService() {
        return MediationRewardAdProxy.getInstance();
    }



}
