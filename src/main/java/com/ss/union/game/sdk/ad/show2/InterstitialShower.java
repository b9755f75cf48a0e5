/*
 * Shows the interstitial by starting a full-screen activity that matches the orientation of the
 * request's activity. That activity gets a callback which routes each event back through the base
 * class's notify methods. Tracking and main-thread delivery therefore stay in one place for both
 * orientations.
 */
package com.ss.union.game.sdk.ad.show2;

import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.interstitial.ui.DIYInterstitialFullAdPortraitActivity;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

public class InterstitialShower extends DiyInterstitialAd {
    public InterstitialShower(InterstitialAdRequest request, AdInfo ad) {
        super(request, ad);
    }

    @Override
    protected void doShow(final InterstitialAdRequest params, AdInfo adInfo) {
        // Each event forwards the AdInfo the activity passes back, not the one stored here. The
        // params argument is ignored, because the base class sends its own request to the
        // listener.
        AdRequestParams callback = new AdRequestParams() {
            @Override
            public void onShowSuccess(InterstitialAdRequest params, AdInfo ad) {
                notifyShowSuccess(ad);
            }

            @Override
            public void onClose(InterstitialAdRequest params, AdInfo ad) {
                notifyClose(ad);
            }

            @Override
            public void onClick(InterstitialAdRequest params, AdInfo ad) {
                notifyClick(ad);
            }

            @Override
            public void onSkip(InterstitialAdRequest params, AdInfo ad) {
                notifySkip(ad);
            }

            @Override
            public void onShowFail(InterstitialAdRequest params, AdInfo ad, int code, String message) {
                notifyShowFail(ad, code, message);
            }

            @Override
            public void onFeedback(InterstitialAdRequest params, AdInfo ad, String msg) {
                notifyFeedback(ad, msg);
            }

        };

        // Landscape picks the landscape activity, and any other orientation the portrait one.
        if (ActivityUtils.isLandscape(params.activity)) {
            DIYInterstitialFullAdLandscapeActivity.start(params.activity, adInfo, callback);
        }else{
            DIYInterstitialFullAdPortraitActivity.start(params.activity, adInfo, callback);
        }

    }
}
