/*
 * Fixes the ad type for banners as "banner" and adds remove, which every banner implementation
 * must provide next to load and show.
 */
package com.ss.union.game.sdk.ad.reward;

import com.ss.union.game.sdk.ad.callback.AdCallbackExt;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;

public abstract class BannerAdBase extends AdBase<LGOptMediationAdRequestBanner, AdCallbackExt> {
    public BannerAdBase(String adKey) {
        super(adKey);
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    /**
     * 移除Banner
     */
    public abstract void remove();
}
