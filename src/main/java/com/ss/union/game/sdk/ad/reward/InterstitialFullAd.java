/*
 * Loads a full-screen interstitial through the mediation service and shows it on the request's
 * activity. doLoad stores the ad that arrives through either the load callback or the cached
 * callback. show needs a stored ad, and each call installs its own interaction callback that
 * reports events through AdEventLogger, forwards them to the caller's AdCallbackSkip and marks the
 * key showing or closed in AdLifecycleTracker. The interstitialAd field links doLoad, isReady and
 * show. There is no remove, so a shown ad stays stored.
 */
package com.ss.union.game.sdk.ad.reward;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;
import com.ss.union.game.sdk.ad.callback.AdCallbackSkip;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import gamesdk.shared.base.lib.common.core.util.ActivityUtils;

public class InterstitialFullAd extends AdBase<LGOptMediationAdRequestInterstitialFull, AdCallbackSkip> {
    /**
     * Written by both the load and the cached callbacks; whichever arrives last is the one that
     * gets shown.
     */
    private LGMediationAdInterstitialFullAd interstitialAd;

    public InterstitialFullAd(String adKey) {
        super(adKey);
    }

    private LGMediationAdInterstitialFullAdDTO createInterstitialDto(String adKey, Activity activity) {
        LGMediationAdInterstitialFullAdDTO interstitialFullAdDTO = new LGMediationAdInterstitialFullAdDTO();
        interstitialFullAdDTO.context = activity;
        interstitialFullAdDTO.codeID = adKey;
        interstitialFullAdDTO.userID = AppLogManager.getInstance().getDid();
        // The orientation is fixed at load time, 2 for a landscape activity and otherwise 1, so
        // rotating before show does not change it.
        interstitialFullAdDTO.videoPlayOrientation = ActivityUtils.isLandscape(interstitialFullAdDTO.context) ? 2 : 1;
        interstitialFullAdDTO.isPopDownLoadWindow = true;
        return interstitialFullAdDTO;
    }

    @Override
    protected void doLoad(String adKey, Activity activity, LoadCallback callback) {
        AdLog.log(adKey, "LGOptInterstitialFullAd start load ad");
        LGMediationAdInterstitialFullAdDTO interstitialFullAdDTO = createInterstitialDto(adKey, activity);
        if (callback != null) {
            // Unlike the banner, there is no size check, so every load reaches onLoadStart.
            callback.onLoadStart();
        }
        LGMediationAdServiceImpl.getInstance().loadInterstitialFullAd(activity, interstitialFullAdDTO, new LGMediationAdService.MediationInterstitialFullAdListener() {
            @Override
            public void onError(int code, String message) {
                AdEventLogger.reportAdLoadFailure(adKey, getAdType(), "" + code, message);
                AdLog.log(adKey, "LGOptInterstitialFullAd load ad failure code = " + code + " msg = " + message);
                if (callback != null) {
                    callback.onLoadFailed(code, message);
                }
            }

            @Override
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
                AdEventLogger.reportLoadSuccess(adKey, getAdType());
                AdLog.log(adKey, "LGOptInterstitialFullAd onInterstitialFullAdLoad");
                interstitialAd = ad;
                if (callback != null) {
                    callback.onLoadSuccess(false);
                }
            }

            @Override
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
                AdEventLogger.reportLoadCached(adKey, getAdType());
                // Replaces the stored ad without calling the load callback; only
                // onInterstitialFullAdLoad reports success to the caller.
                interstitialAd = ad;
                AdLog.log(adKey, "LGOptInterstitialFullAd onInterstitialFullCached");
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready needs both a stored ad and the ad's own readiness.
        return interstitialAd == null ? false : interstitialAd.isReady();
    }

    @Override
    protected void doShow(String adKey, LGOptMediationAdRequestInterstitialFull requestInterstitialFull, AdCallbackSkip callback) {
        if (interstitialAd != null) {
            AdLog.log(adKey, "LGOptInterstitialFullAd start show ad");
            // Local to this show rather than stored, so nothing outside the callback can trigger
            // its close path.
            LGMediationAdInterstitialFullAd.InteractionCallback interactionCallback = new LGMediationAdInterstitialFullAd.InteractionCallback() {
                private boolean closed = false;
                private boolean successNotified = false;

                // Ensures onShowSuccess runs at most once per show, whether the show ends by
                // failure, skip or close.
                private void notifySuccessOnce() {
                    if (successNotified) return;
                    successNotified = true;
                    InterstitialFullAd.this.onShowSuccess(requestInterstitialFull);
                }

                private void handleShowFail(String adKey, int code, String msg) {
                    // Here closed only records that an error has been delivered, so a show failure
                    // followed by a video error reports once. With a null callback nothing is
                    // reported and the flag stays false.
                    if (!closed && callback != null) {
                        closed = true;
                        callback.onError(code, msg);
                        AdEventLogger.reportShowFailure(adKey, getAdType(), "" + code, msg);
                    }
                }

                @Override
                public void onInterstitialFullShow() {
                    AdEventLogger.reportShowSuccess(adKey, getAdType());
                    AdLog.log(adKey, "LGOptInterstitialFullAd onInterstitialFullShow");
                    // Runs before callback.onShow, so the caller's handler already sees the shown
                    // state.
                    InterstitialFullAd.this.markShown();
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onInterstitialFullShowFail(int code, String msg) {
                    AdLog.log(adKey, "LGOptInterstitialFullAd onInterstitialFullShowFail code = " + code + " msg = " + msg);
                    handleShowFail(adKey, code, msg);
                    // Runs after the error so that a later close or skip does not call
                    // onShowSuccess again.
                    notifySuccessOnce();
                }

                @Override
                public void onInterstitialFullClick() {
                    AdEventLogger.reportClick(adKey, getAdType());
                    AdLog.log(adKey, "LGOptInterstitialFullAd onInterstitialFullClick");
                    if (callback != null) {
                        callback.onClick();
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    // Every close event reports and marks closed; only onShowSuccess is limited to
                    // once here.
                    AdEventLogger.reportClose(adKey, getAdType());
                    AdLog.log(adKey, "LGOptInterstitialFullAd onInterstitialFullClosed");
                    if (callback != null) {
                        callback.onClose();
                    }
                    notifySuccessOnce();
                    AdLifecycleTracker.trackClose(adKey);
                }

                @Override
                public void onSkippedVideo() {
                    AdEventLogger.reportSkip(adKey, getAdType());
                    AdLog.log(adKey, "LGOptInterstitialFullAd onSkippedVideo");
                    if (callback != null) {
                        callback.onSkip();
                    }
                    // A skip also ends the show for notifySuccessOnce, so a close that follows
                    // does not repeat onShowSuccess.
                    notifySuccessOnce();
                }

                @Override
                public void onVideoComplete() {
                    // Only reported and logged; the caller is not told and the show does not count
                    // as ended.
                    AdEventLogger.reportComplete(adKey, getAdType());
                    AdLog.log(adKey, "LGOptInterstitialFullAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    AdLog.log(adKey, "LGOptInterstitialFullAd onVideoError");
                    // Shares code -99997 with the missing-ad error in show.
                    handleShowFail(adKey, -99997, "ad video play error");
                    notifySuccessOnce();
                }
            };

            // The callback is attached before showing so that events raised by the show reach it.
            interstitialAd.setInteractionCallback(interactionCallback);
            interstitialAd.showInterstitialFullAd(requestInterstitialFull.activity);
            // Marked showing right after the show call, before any show or fail event arrives.
            AdLifecycleTracker.trackShow(adKey);
        } else {
            AdLog.log(adKey, "LGOptInterstitialFullAd show ad failure, mAd is null");
            if (callback != null) {
                callback.onError(-99997, "mAd is null");
            }
        }
    }

    @Override
    public String getAdType() {
        // Used as the type in every AdEventLogger report made by this class.
        return "interstitialfull";
    }
}
