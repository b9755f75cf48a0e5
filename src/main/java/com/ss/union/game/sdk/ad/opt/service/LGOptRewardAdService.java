package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;

/**
 * Shows a reward ad for a request. The listener hears failure, show, click, close and skip, and
 * the reward check with its verify flag, amount and name.
 */
public interface LGOptRewardAdService {

    void showRewardAd(LGOptMediationAdRequestReward request, OptMediationRewardAdListener listener);

    interface OptMediationRewardAdListener {
        void onRewardAdShowFailed(int code, String msg);

        void onRewardVerify(boolean verify, float amount, String name);

        void onRewardAdShow();

        void onRewardAdClick();

        void onRewardAdClose();

        void onRewardAdSkip();
    }
}
