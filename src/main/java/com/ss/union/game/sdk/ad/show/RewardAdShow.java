/*
 * Rewarded-video case of the show flow. The normal ad is the AdManager reward controller for the
 * request's ritId, and the fallback is the one for a globally configured fallback rit. A mediated
 * ad gets the caller's RewardCallback directly. The DIY path adapts DiyRewardAd events onto it,
 * including a reward verification. The listener must be a RewardCallback and the request an
 * LGOptMediationAdRequestReward, or the casts throw.
 */
package com.ss.union.game.sdk.ad.show;

import com.ss.union.game.sdk.ad.diy.bannerload.DiyAdManager;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.reward.AdBase;
import com.ss.union.game.sdk.ad.reward.RewardVideoAdController;
import com.ss.union.game.sdk.ad.callback.AdCallback;
import com.ss.union.game.sdk.ad.callback.RewardCallback;
import com.ss.union.game.sdk.ad.preload.AdManager;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * Extends the raw AdShowBase, so the overrides receive erased types and cast them.
 */
public class RewardAdShow extends AdShowBase {

    public RewardAdShow(LGOptMediationAdRequestReward request) {
        super(request);
    }

    @Override
    protected void showAd(AdBase ad, AdCallback listener) {
        showNormalAd((RewardVideoAdController) ad, (RewardCallback) listener);
    }

    @Override
    protected void loadDiyAd(LGOptMediationAdRequestBase request, AdCallback listener) {
        loadDiyAd((LGOptMediationAdRequestReward) request, (RewardCallback) listener);
    }

    @Override
    protected AdBase getFallbackAd() {
        return fetchFallbackAd();
    }

    @Override
    protected AdBase getNormalAd() {
        return fetchNormalAd();
    }

    protected RewardVideoAdController fetchNormalAd() {
        RewardVideoAdController ad = AdManager.getInstance().getRewardAd(request.ritId);
        AdLog.log(request.ritId,"LGOptAdShowReward get normal reward ad, " + ad);
        return ad;
    }

    protected void showNormalAd(final RewardVideoAdController ad, RewardCallback callback) {
        AdLog.log(request.ritId, "LGOptAdShowReward start show ad, rit = " + ad.getAdKey());
        // The callback goes straight to the controller, so any reward verification on this path
        // comes from the mediated ad itself.
        ad.showAd((LGOptMediationAdRequestReward) request, callback);
    }

    protected void loadDiyAd(final LGOptMediationAdRequestReward request, final RewardCallback callback) {
        // Only the activity is passed to the DIY reward; the request's ritId is not used there.
        DiyAdManager.showReward(request.activity, new DiyRewardAd.RewardAdCallback() {
            @Override
            public void onAdClick(RewardAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onAdShow(RewardAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            // Feedback is not forwarded, because RewardCallback has no call for it here.
            @Override
            public void onAdFeedback(RewardAdRequest request, AdInfo adInfo, String msg) {

            }

            @Override
            public void onAdSkip(RewardAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void onAdRewardVerify(RewardAdRequest request, AdInfo adInfo) {
                // Every DIY verification calls onVerify with the same fixed arguments; nothing is
                // taken from adInfo or the request.
                if (callback != null) {
                    callback.onVerify(true, 1, "");
                }
            }

            @Override
            public void onAdClose(RewardAdRequest request, AdInfo adInfo) {
                if (callback != null) {
                    callback.onClose();
                }

            }

            @Override
            public void onAdShowFail(RewardAdRequest request, AdInfo adInfo, int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    protected RewardVideoAdController fetchFallbackAd() {
        String fallbackRitReward = LGOptAdConfigManager.getInstance().getFallbackRitReward();
        // The fallback rit comes from global config, so every reward request shares the same
        // fallback controller.
        RewardVideoAdController ad = AdManager.getInstance().getRewardAd(fallbackRitReward);
        AdLog.log(request.ritId,"LGOptAdShowReward get fallback reward ad, mFallbackRitId = " + fallbackRitReward + " " + ad);
        return ad;
    }

    @Override
    protected String getAdType() {
        // Tag passed to the base class's load and timeout reports.
        return "reward";
    }
}
