/*
 * Loads and shows a KsRewardVideoAd for a RewardAdBase slot. load hands the RewardAdParams to
 * loadRewardVideo, which stores them and posId and asks the SDK load manager for a reward video.
 * The first ad in each non-empty SDK result list is kept in rewardAd and reported as loaded, then
 * as cached. showInUIThread needs that ad: it attaches listeners that pass playback, click, close
 * and reward events to the base class, then starts playback in the given activity.
 * receiveBidResult reports bid outcomes to the same ad, and onDestroy drops it, so later calls
 * find no ad.
 */
package com.ss.union.game.sdk.ad.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ss.union.game.sdk.ad.bidding.base.RewardAdBase;
import com.ss.union.game.sdk.ad.bidding.params.RewardAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.List;
import java.util.Map;

public class KsRewardAd extends RewardAdBase {
    private String posId;
    private KsRewardVideoAd rewardAd;
    /**
     * All three are set by loadRewardVideo, except rewardAd, which stays null until an SDK load
     * callback returns a non-empty list and goes back to null in onDestroy.
     */
    private RewardAdParams adParams;

    @Override
    public double getECPM() {
        double ecpm = 0.0d;
        if (rewardAd != null) {
            ecpm = rewardAd.getECPM();
        }
        log("getECPM = " + ecpm);
        // Negative SDK prices, and a missing ad, report 0.0; for example, -5.0 becomes 0.0.
        if (ecpm < 0) return 0.0d;
        return ecpm;
    }

    @Override
    protected void load(Context context, Object adParams) {
        // adParams must be a RewardAdParams; any other type fails the cast with a
        // ClassCastException before loading starts.
        loadRewardVideo(context, (RewardAdParams) adParams);
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (rewardAd != null) {
            // The ad is ready only when one was loaded and not destroyed, and the SDK still
            // reports it enabled.
            isReady = rewardAd.isAdEnable();
        }
        log("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void showInUIThread(final Activity activity) {

        if (rewardAd != null) {
            log("showInUIThread");

            // Landscape playback comes from the load params; with no stored params it is false.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .showLandscape((adParams != null) ? adParams.landscape : false)
                    .build();

            // Passes on the events of the first play; notifyAdShow fires on video start.
            rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyAdClicked();
                }

                @Override
                public void onPageDismiss() {
                    log("onADClose");
                    notifyAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    log("onVideoPlayError params1 = " + code + "---params2 = " + extra);
                    notifyVideoError();
                }

                @Override
                public void onVideoPlayEnd() {
                    log("onVideoComplete");
                    notifyVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    log("onADShow");
                    notifyAdShow();
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    log("onSkippedVideo");
                    notifySkippedVideo();
                }

                @Override
                public void onRewardVerify() {
                    log("onRewardVerify");

                    // The SDK callback carries no reward details, so the name and amount come from
                    // the load params; with no params the result is still marked verified and
                    // those two fields are left unset.
                    RewardAdBase.RewardResult rewardResult = new RewardAdBase.RewardResult();
                    rewardResult.rewardVerify = true;

                    if (adParams != null) {
                        rewardResult.rewardName = adParams.rewardName;
                        rewardResult.rewardAmount = adParams.rewardAmount;
                    }

                    notifyRewardVerify(rewardResult);
                }

                @Override
                public void onExtraRewardVerify(int extraRewardType) {
                }

                @Override
                public void onRewardStepVerify(int step, int totalStep) {
                }
            });

            // The play-again listener mirrors the first one, so a replay sends the same
            // notifications, including another reward verification if the SDK calls onRewardVerify
            // again.
            rewardAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyAdClicked();
                }

                @Override
                public void onPageDismiss() {
                    log("onADClose");
                    notifyAdClosed();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    log("onVideoPlayError params1 = " + code + "---params2 = " + extra);
                    notifyVideoError();
                }

                @Override
                public void onVideoPlayEnd() {
                    log("onVideoComplete");
                    notifyVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    log("onADShow");
                    notifyAdShow();
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    log("onSkippedVideo");
                    notifySkippedVideo();
                }

                @Override
                public void onRewardVerify() {
                    log("onRewardVerify");

                    RewardResult rewardResult = new RewardResult();
                    rewardResult.rewardVerify = true;

                    if (adParams != null) {
                        rewardResult.rewardName = adParams.rewardName;
                        rewardResult.rewardAmount = adParams.rewardAmount;
                    }

                    notifyRewardVerify(rewardResult);
                }

                @Override
                public void onExtraRewardVerify(int extraRewardType) {

                }

                @Override
                public void onRewardStepVerify(int step, int totalStep) {

                }
            });


            // Both listeners are attached before this call, so events from the start of playback
            // reach the base class.
            rewardAd.showRewardVideoAd(activity, config);
        } else {
            log("showInUIThread error ksRewardVideoAd is null");
        }
    }

    @Override
    protected void receiveBidResult(boolean isWin, double secondPrice, int lossReason, Map<String, Object> callbackExt) {
        log("receiveBidResult = " + isWin);
        if (rewardAd != null) {
            // A win sets the clamped eCPM, passed through KSBiddingResultUtils, as the bid price;
            // a loss reports the mapped reason code and a reason text built from posId and the
            // second price.
            if (isWin) {
                rewardAd.setBidEcpm(KSBiddingResultUtils.getWinECpm(posId, getECPM()));
            } else {
                rewardAd.reportAdExposureFailed(
                        KSBiddingResultUtils.getLossReasonCode(lossReason),
                        KSBiddingResultUtils.buildExposureFailedReason(posId, secondPrice)
                );
            }
        } else {
            log("receiveBidResultInUIThread ksRewardVideoAd is null");
        }

    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Only the reference is dropped; afterwards isReady is false, getECPM returns 0.0, and
        // show and bid calls only log.
        rewardAd = null;
    }

    @Override
    public void onResume() {
        // Lifecycle calls need no SDK action here and are only logged, as in onPause.
        log("onResume");
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    protected void loadRewardVideo(final Context context, final RewardAdParams adParams) {
        // Both are stored before the request, so log lines and bid reports carry this posId, and
        // the show step can read the landscape and reward fields.
        this.posId = adParams.posId;
        this.adParams = adParams;

        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager is reported as a load error with its own message instead of
        // throwing.
        if (loadManager != null) {
            log("start load");

            try {
                // posId must parse as a long. Otherwise the exception is caught below and
                // reported as a load error.
                final KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId));
                loadManager.loadRewardVideoAd(builder.build(), new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        log("onError code = " + code + "---message = " + message);
                        notifyLoadError(code, message);
                    }

                    @Override
                    public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                        log("onADLoad list.size = " + (list == null ? 0 : list.size()));
                        if (list != null && list.size() > 0) {
                            // Only the first ad of a non-empty list is kept; a null or empty list
                            // becomes LOAD_ERROR with "no ad" appended.
                            rewardAd = list.get(0);
                            notifyAdLoaded();
                        } else {
                            notifyLoadError(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                        log("onVideoCached list.size = " + (list == null ? 0 : list.size()));
                        if (list != null && list.size() > 0) {
                            // This callback replaces rewardAd with the first element of its own
                            // list and reports cached; an empty list here reports a load error
                            // even after onRewardVideoResult reported a load.
                            rewardAd = list.get(0);
                            notifyVideoCached();
                        } else {
                            notifyLoadError(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                        }
                    }
                });
            } catch (Exception e) {
                // The full stack goes to the error log, and only the exception's message is
                // appended to the LOAD_ERROR text sent to the base class.
                logError("load exception", e);
                notifyLoadError(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + e.getMessage());
            }
        } else {
            log("loadInThread error loadManager is null");
            notifyLoadError(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "loadManager is null");
        }


    }

    private void log(String msg) {
        // Every log line is tagged with this class name and the current posId, which is null
        // before the first load.
        KSLogger.info("KSRewardAd", posId, msg);
    }

    private void logError(String msg, Throwable e) {
        KSLogger.error("KSRewardAd", posId, msg, e);
    }
}
