/*
 * Loads and shows a rewarded video through the mediation service singleton, turning its events
 * into load callbacks, RewardCallback calls, event reports and log lines. doLoad builds a request
 * and keeps whichever ad the cached or loaded notification delivers in the shared ad field.
 * isReady and doShow both read that field, so a show only reaches the network ad after a load has
 * delivered one. doShow attaches a per-display interaction callback before calling showRewardAd,
 * picks the scene-aware overload when either scene value is set, and then records the show with
 * the lifecycle tracker.
 */
package com.ss.union.game.sdk.ad.reward;

import android.app.Activity;
import android.content.res.Configuration;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;
import com.ss.union.game.sdk.ad.callback.RewardCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

public class RewardVideoAdController
        extends AdBase<LGOptMediationAdRequestReward, RewardCallback> {

    /**
     * Holds the last ad delivered by onRewardVideoCached or onRewardVideoAdLoad. It stays null
     * until the first delivery, a later load overwrites it, and a load error leaves the previous
     * ad in place.
     */
    private LGMediationAdRewardVideoAd ad;

    public RewardVideoAdController(String adKey) {
        super(adKey);
    }

    /**
     * Fills a fresh request with the activity and code id, AppLogManager's getDid value as user
     * id, an empty reward name, amount 1 and the download-window flag set. Orientation follows the
     * activity: a landscape activity yields ORIENTATION_LANDSCAPE, and anything else yields
     * portrait.
     */
    private LGMediationAdRewardVideoAdDTO createRequestDto(String codeId, Activity activity) {
        LGMediationAdRewardVideoAdDTO requestDto = new LGMediationAdRewardVideoAdDTO();
        requestDto.context = activity;
        requestDto.codeID = codeId;
        requestDto.userID = AppLogManager.getInstance().getDid();
        requestDto.rewardName = "";
        requestDto.rewardAmount = 1;
        if (ActivityUtils.isLandscape(requestDto.context)) {
            requestDto.videoPlayOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            requestDto.videoPlayOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        requestDto.isPopDownLoadWindow = true;
        return requestDto;
    }


    /**
     * Only onRewardVideoAdLoad reports success to the load callback, always passing false. The
     * cached notification stores the ad and logs but does not touch the callback.
     */
    @Override
    protected void doLoad(String codeId, Activity activity, LoadCallback callback) {
        AdLog.log(codeId, "LGOptRewardedVideoAd start load ad");
        LGMediationAdRewardVideoAdDTO requestDto = createRequestDto(codeId, activity);
        // onLoadStart fires before the load is issued, so the listener always sees the start before
        // any result.
        if (callback != null) {
            callback.onLoadStart();
        }
        LGMediationAdServiceImpl.getInstance().loadRewardAd(activity, requestDto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The failure is reported with the numeric code turned into a string before the
                // listener hears of it.
                AdEventLogger.reportAdLoadFailure(codeId, getAdType(), code + "", msg);
                AdLog.log(codeId, "LGOptRewardedVideoAd load ad failure code = " + code + " msg = " + msg);
                if (callback != null) {
                    callback.onLoadFailed(code, msg);
                }
            }

            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
                AdEventLogger.reportLoadCached(codeId, getAdType());
                // Storing the ad here lets isReady consult it even if onRewardVideoAdLoad never
                // arrives.
                RewardVideoAdController.this.ad = ad;
                AdLog.log(codeId, "LGOptRewardedVideoAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                AdEventLogger.reportLoadSuccess(codeId, getAdType());
                AdLog.log(codeId, "LGOptRewardedVideoAd onRewardVideoAdLoad");
                RewardVideoAdController.this.ad = ad;
                if (callback != null) {
                    callback.onLoadSuccess(false);
                }
            }
        });
    }

    /**
     * Returns false until an ad has been delivered; after that, the delivered ad's own readiness
     * decides.
     */
    @Override
    public boolean isReady() {
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    /**
     * A new interaction callback is attached on every show, so its guards start fresh for each
     * display. With no stored ad, the caller gets onError(-99997, "mAd is null"), and nothing is
     * shown or tracked.
     */
    @Override
    protected void doShow(
            String codeId,
            LGOptMediationAdRequestReward data,
            RewardCallback callback
    ) {
        AdLog.log(codeId, "LGOptRewardedVideoAd start show ad");
        if (ad != null) {
            ad.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {

                // Guards so the finish hook and the show error are each reported only once.
                private boolean finished = false;
                private boolean errorReported = false;

                // Close, verify, skip, video error and show failure can all arrive for one
                // display. onShowSuccess runs only for the first of them.
                private void finish() {
                    if (!finished) {
                        finished = true;
                        onShowSuccess(data);
                    }
                }


                // Forwards the first show error to the caller and then reports it. At both call
                // sites the event argument receives the code id.
                private void reportShowError(String event, int code, String msg) {
                    if (!errorReported) {
                        if (callback != null) {
                            errorReported = true;
                            callback.onError(code, msg);
                            AdEventLogger.reportShowFailure(event, getAdType(), "" + code, msg);
                        }
                    }
                }

                @Override
                public void onRewardClick() {
                    AdEventLogger.reportClick(codeId, getAdType());
                    AdLog.log(codeId, "LGOptRewardedVideoAd onRewardClick");
                    if (callback != null) {
                        callback.onClick();
                    }
                }

                // The caller sees onClose before finish can run onShowSuccess.
                @Override
                public void onRewardedAdClosed() {
                    AdEventLogger.reportClose(codeId, getAdType());
                    AdLog.log(codeId, "LGOptRewardedVideoAd onRewardedAdClosed");
                    if (callback != null) {
                        callback.onClose();
                    }
                    finish();
                    // Pairs with trackShow, which is called after a successful call to
                    // showRewardAd.
                    AdLifecycleTracker.trackClose(codeId);
                }

                // Show does not call finish, so onShowSuccess waits for close, verify, skip or an
                // error.
                @Override
                public void onRewardedAdShow() {
                    AdEventLogger.reportShowSuccess(codeId, getAdType());
                    AdLog.log(codeId, "LGOptRewardedVideoAd onRewardedAdShow");
                    markShown();
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                // Uses the fixed code -99997, the same one doShow passes when no ad is stored. The
                // caller gets at most one error even if onRewardedAdShowFail also arrives.
                @Override
                public void onVideoError() {
                    AdLog.log(codeId, "LGOptRewardedVideoAd onVideoError");
                    reportShowError(codeId, -99997, "ad video play error");
                    finish();
                }

                // A failed display still runs onShowSuccess once. For example, a show failure
                // followed by a close gives one onError and one onShowSuccess, because the close's
                // finish finds the guard already set.
                @Override
                public void onRewardedAdShowFail(int errorCode, String errorMsg) {
                    AdLog.log(codeId, "LGOptRewardedVideoAd onRewardedAdShowFail code = " + errorCode + " msg = " + errorMsg);
                    reportShowError(codeId, errorCode, errorMsg);
                    finish();
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                    // The verify flag is reported as "1" or "0", and the amount goes through
                    // String.valueOf, so 1.0f becomes "1.0".
                    AdEventLogger.reportRewarded(codeId, getAdType(), rewardName, String.valueOf(rewardAmount), rewardVerify ? "1" : "0");
                    AdLog.log(codeId, "LGOptRewardedVideoAd onRewardVerify " + rewardVerify);
                    if (callback != null) {
                        callback.onVerify(rewardVerify, rewardAmount, rewardName);
                    }
                    // A verify that arrives before close makes onShowSuccess fire at verify time,
                    // not at close.
                    finish();
                }

                @Override
                public void onSkippedVideo() {
                    // The skip report uses the literal "reward", the same value getAdType returns.
                    AdEventLogger.reportSkip(codeId, "reward");
                    AdLog.log(codeId, "LGOptRewardedVideoAd onSkippedVideo");
                    if (callback != null) {
                        callback.onSkip();
                    }
                    finish();
                }

                // Completion is only reported and logged; it neither reaches the caller nor counts
                // toward finish.
                @Override
                public void onVideoComplete() {
                    AdEventLogger.reportComplete(codeId, getAdType());
                    AdLog.log(codeId, "LGOptRewardedVideoAd onVideoComplete");
                }
            });
            // The plain overload is used only when both scene values are null. If either is set,
            // both are passed on, so one of them may still be null.
            if (data.ritScenes == null && data.customRitScenes == null) {
                AdLog.log(codeId, "LGOptRewardedVideoAd show normal ad");
                ad.showRewardAd(data.activity);
            } else {
                AdLog.log(codeId, "LGOptRewardedVideoAd show scenes ad ritScenes = " + data.ritScenes + " customRitScenes = " + data.customRitScenes);
                ad.showRewardAd(data.activity, data.ritScenes, data.customRitScenes);
            }
            // The show is tracked as soon as showRewardAd returns, before any show success or
            // failure event arrives.
            AdLifecycleTracker.trackShow(codeId);
        } else {
            AdLog.log(codeId, "LGOptRewardedVideoAd show ad failure, mAd is null");
            if (callback != null) {
                callback.onError(-99997, "mAd is null");
            }
        }
    }

    /**
     * Type tag passed to the event reports above.
     */
    @Override
    public String getAdType() {
        return "reward";
    }
}
