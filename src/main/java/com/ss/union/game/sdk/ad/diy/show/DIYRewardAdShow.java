/*
 * Shows a loaded reward ad by passing it, with a relay callback, to a landscape or portrait start
 * method chosen by the activity's current orientation. Every event reported to the relay is fed
 * back into DiyRewardAd's reporting methods. Those methods track the event and forward it to the
 * caller's callback on the main thread.
 */
package com.ss.union.game.sdk.ad.diy.show;

import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

public class DIYRewardAdShow extends DiyRewardAd {
    public DIYRewardAdShow(RewardAdRequest slot, AdInfo ad) {
        super(slot, ad);
    }

    @Override
    protected void startShow(RewardAdRequest slot, AdInfo ad) {
        // The relay ignores the request it receives and forwards only the ad, so the caller's
        // callback always gets this object's own slot.
        RewardAdCallback callback = new RewardAdCallback() {
            @Override
            public void onAdClick(RewardAdRequest request, AdInfo ad) {
                onClick(ad);
            }

            @Override
            public void onAdShow(RewardAdRequest request, AdInfo ad) {
                onShowSuccess(ad);
            }

            @Override
            public void onAdFeedback(RewardAdRequest request, AdInfo ad, String feedback) {
                onFeedback(ad, feedback);
            }

            @Override
            public void onAdSkip(RewardAdRequest request, AdInfo ad) {
                onSkip(ad);
            }

            @Override
            public void onAdRewardVerify(RewardAdRequest request, AdInfo ad) {
                onRewardVerify(ad);
            }

            @Override
            public void onAdClose(RewardAdRequest request, AdInfo ad) {
                onClose(ad);
            }

            @Override
            public void onAdShowFail(RewardAdRequest request, AdInfo ad, int code, String message) {
                onShowFail(ad, code, message);
            }
        };
        // Pick the activity matching the current screen orientation.
        if (ActivityUtils.isLandscape(slot.activity)) {
            // Orientation is read when startShow runs, not at load time, so a rotation between
            // loading and showing decides the layout.
            DIYRewardVideoAdLandscapeActivity.start(slot.activity, ad, callback);
        } else {
            DIYRewardVideoAdPortraitActivity.start(slot.activity, ad, callback);
        }
    }
}
