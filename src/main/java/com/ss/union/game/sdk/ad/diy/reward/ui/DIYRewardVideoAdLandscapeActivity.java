package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;

import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.model.AdInfo;

/**
 * The DIY reward video for a game held in landscape: the same content, in an activity that the
 * manifest keeps in landscape.
 */
public class DIYRewardVideoAdLandscapeActivity extends DIYRewardVideoAdPortraitActivity {

    public static void start(Activity activity, AdInfo adInfo, DiyRewardAd.RewardAdCallback callback) {
        start(activity, adInfo, callback, DIYRewardVideoAdLandscapeActivity.class);
    }
}
