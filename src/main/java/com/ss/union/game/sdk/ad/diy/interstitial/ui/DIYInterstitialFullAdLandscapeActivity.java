package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.app.Activity;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;

/**
 * The DIY interstitial for a game held in landscape: the same content, in an activity that the
 * manifest keeps in landscape.
 */
public class DIYInterstitialFullAdLandscapeActivity extends DIYInterstitialFullAdPortraitActivity {

    public static void start(Activity activity, AdInfo adInfo, DiyInterstitialAd.AdRequestParams params) {
        start(activity, adInfo, params, DIYInterstitialFullAdLandscapeActivity.class);
    }
}
