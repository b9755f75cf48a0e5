package com.ss.union.game.sdk.ad.diy.bannerload;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.banner.model.AdRequest;

/**
 * Banner shower that renders with DiyBannerRender; each startShow builds a fresh render.
 */
public class DiyAdLoaded extends AbsBannerAdShow {
    public DiyAdLoaded(AdRequest request, AdInfo adInfo) {
        super(request, adInfo);
    }

    @Override
    protected AbsBannerRender createRender(AdRequest request, AdInfo adInfo) {
        return new DiyBannerRender(request, adInfo);
    }
}
