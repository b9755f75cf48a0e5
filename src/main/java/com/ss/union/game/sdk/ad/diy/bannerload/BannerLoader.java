/*
 * Loads a banner by requesting the "banner" ad config and wrapping the returned ad info, together
 * with its request, into a banner that is ready to show.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import com.ss.union.game.sdk.ad.diy.config.DiyAdConfig;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;

public class BannerLoader extends DiyBannerLoader {
    public BannerLoader(BannerAdRequest request) {
        super(request);
    }

    @Override
    protected void doLoad(final BannerAdRequest request) {
        // Both outcomes go through the base class, which delivers them to the stored listener on
        // the main thread.
        DiyAdConfig.fetchConfig("banner", new DiyAdConfig.LoadCallback() {
            @Override
            public void onLoaded(AdInfo info) {
                notifySuccess(new DiyAdLoaded(request, info));
            }

            @Override
            public void onError(int code, String msg) {
                notifyError(code, msg);
            }
        });
    }
}
