/*
 * Ties the banner show flow to this package's renderer: each show creates a new DiyBannerRender
 * for its request and ad.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;

public class DiyAdLoaded extends AbsBannerAdShow {
    public DiyAdLoaded(BannerAdRequest request, AdInfo adInfo) {
        super(request, adInfo);
    }

    @Override
    protected AbsBannerRender createRender(BannerAdRequest request, AdInfo adInfo) {
        return new DiyBannerRender(request, adInfo);
    }
}
