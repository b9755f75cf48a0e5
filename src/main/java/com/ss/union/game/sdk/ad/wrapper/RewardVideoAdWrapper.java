/*
 * Exposes the reward service locator as a mediation rewarded-video ad. Both showRewardAd overloads
 * build a reward request from the activity and the DTO's code id, then pass it to
 * showRewardInternal, which registers a listener with the locator. That listener renames each
 * service event to the matching interaction-callback method. It reads the callback field at event
 * time, so events go to whichever callback is set when they arrive. No loading happens here:
 * isReady always returns true, and destroy does nothing.
 */
package com.ss.union.game.sdk.ad.wrapper;

import android.app.Activity;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.interstitial.RewardServiceLocator;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;

public class RewardVideoAdWrapper
    implements LGMediationAdRewardVideoAd {
        private final LGMediationAdRewardVideoAdDTO adDto;
        private InteractionCallback callback;

        public RewardVideoAdWrapper(LGMediationAdRewardVideoAdDTO adDto) {
            this.adDto = adDto;
        }

        /**
         * Mapping: show failed goes to onRewardedAdShowFail, show to onRewardedAdShow, skip to
         * onSkippedVideo, close to onRewardedAdClosed and click to onRewardClick, while verify
         * keeps its arguments. This listener never produces onVideoError or onVideoComplete.
         */
        private void showRewardInternal(LGOptMediationAdRequestReward request) {
            RewardServiceLocator.getInstance().showRewardAd(request, new LGOptRewardAdService.OptMediationRewardAdListener() {
                @Override
                public void onRewardAdShowFailed(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onRewardedAdShowFail(errorCode, errorMsg);
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    if (callback != null) {
                        callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                    }
                }

                @Override
                public void onRewardAdShow() {
                    if (callback != null) {
                        callback.onRewardedAdShow();
                    }
                }

                @Override
                public void onRewardAdSkip() {
                    if (callback != null) {
                        callback.onSkippedVideo();
                    }
                }

                @Override
                public void onRewardAdClose() {
                    if (callback != null) {
                        callback.onRewardedAdClosed();
                    }
                }

                @Override
                public void onRewardAdClick() {
                    if (callback != null) {
                        callback.onRewardClick();
                    }
                }
            });
        }

        @Override
        public void setInteractionCallback(InteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void destroy() {

        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public String getPreEcpm() {
            return "";
        }

        /**
         * The request carries no scene values, so they stay at whatever the request constructor
         * leaves.
         */
        @MainThread
        @Override
        public void showRewardAd(Activity activity) {
            LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(activity, adDto == null ? null : adDto.codeID);
            showRewardInternal(request);
        }

        /**
         * Works like the plain overload but copies both scene values into the request; either one
         * may be null.
         */
        @Override
        public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customScenesId) {
            LGOptMediationAdRequestReward request = new LGOptMediationAdRequestReward(activity, adDto == null ? null : adDto.codeID);
            request.customRitScenes = customScenesId;
            request.ritScenes = ritScenes;
            showRewardInternal(request);
        }

    }
