/*
 * Static access point for the three opt ad services: banner, interstitial full-screen and reward.
 * Each is returned by the getInstance() of a separate class.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.ad.interstitial.BannerServiceLocator;
import com.ss.union.game.sdk.ad.interstitial.MediationInterstitialFullAdProxy;
import com.ss.union.game.sdk.ad.interstitial.RewardServiceLocator;

public class LGOptAdManager {

    public static LGOptBannerAdService getOptBannerAdService() {
        return BannerServiceLocator.getInstance();
    }

    /**
     * Unlike the other two, this service comes from a proxy class rather than a service locator.
     */
    public static LGOptInterstitialFullAdService getOptInterstitialFullAdService() {
        return MediationInterstitialFullAdProxy.getInstance();
    }

    public static LGOptRewardAdService getOptRewardAdService() {
        return RewardServiceLocator.getInstance();
    }



}
