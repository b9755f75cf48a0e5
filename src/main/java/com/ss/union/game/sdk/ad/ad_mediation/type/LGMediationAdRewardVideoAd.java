/*
 * Contract for a loaded reward video: readiness and price queries, two show methods, destroy, and
 * a callback. The callback includes onRewardVerify, which gives whether the reward passed, its
 * amount as a float and its name.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

public interface LGMediationAdRewardVideoAd {
    void destroy();

    String getPreEcpm();

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    void showRewardAd(Activity activity);

    /**
     * An overload that also carries a scene for the show.
     */
    void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customRitScenes);

    interface InteractionCallback {
        void onRewardedAdShow();

        void onRewardedAdShowFail(int code, String message);

        void onRewardClick();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
