/*
 * Wraps a KS full-screen video ad behind FullScreenAdBase. loadAd requests ads through the KS load
 * manager, keeps the first one returned and signals the base class. showInUIThread attaches a
 * listener that forwards click, close, error, completion, show and skip events, then plays the ad.
 * receiveBidResult reports the bid outcome back to KS. posId and adParams are captured at load and
 * reused by logging, bidding and show, so the other methods do nothing useful until loadAd has
 * run.
 */
package com.ss.union.game.sdk.ad.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ss.union.game.sdk.ad.bidding.base.FullScreenAdBase;
import com.ss.union.game.sdk.ad.bidding.params.FullScreenAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.List;
import java.util.Map;

public class KSFullScreenAd extends FullScreenAdBase {
    /**
     * The first ad from the latest load callback; null before loading and after onDestroy.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private String posId;
    private FullScreenAdParams adParams;

    private void log(String msg) {
        KSLogger.info("KSFullScreenAd", posId, msg);
    }

    @Override
    public double getECPM() {
        // Defaults to 0 without a loaded ad, and negative SDK values are also reported as 0.
        double eCPM = 0;
        if (fullScreenVideoAd != null) {
            eCPM = fullScreenVideoAd.getECPM();
        }
        log("getECPM = " + eCPM);
        return eCPM < 0 ? 0 : eCPM;
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (fullScreenVideoAd != null) {
            // Readiness comes from the SDK ad's own enabled flag, not just from an ad being
            // present.
            isReady = fullScreenVideoAd.isAdEnable();
        }
        log("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void receiveBidResult(boolean success, double winECPM, int lossReason, Map<String, Object> extraInfo) {
        log("receiveBidResult = " + success);
        if (fullScreenVideoAd != null) {
            // On a win, the ad's own eCPM truncated and lowered by one is sent as the bid price,
            // e.g. 200.0 is sent as 199.
            if (success) {
                fullScreenVideoAd.setBidEcpm(KSBiddingResultUtils.getWinECpm(posId, getECPM()));
            } else {
                // On a loss, KS gets the mapped reason code and the winning price truncated to an
                // int.
                fullScreenVideoAd.reportAdExposureFailed(KSBiddingResultUtils.getLossReasonCode(lossReason), KSBiddingResultUtils.buildExposureFailedReason(posId, winECPM));
            }

        } else {
            log("receiveBidResultInUIThread ksFullScreenVideoAd is null");
        }
    }

    @Override
    protected void showInUIThread(Activity activity) {
        if (fullScreenVideoAd == null) {
            log("showInUIThread error ksFullScreenVideoAd is null");
            return;
        }
        log("showInUIThread");
        //设置全屏视频的播放参数
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(adParams != null && adParams.landscape) // 视频播放时是否为横屏样式
                .build();
        // The listener is attached before the show call so that playback events reach the base
        // class callbacks. Landscape comes from the parameters kept at load and is off when none
        // were kept.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                log("onAdClicked");
                KSFullScreenAd.this.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                log("onADClose");
                KSFullScreenAd.this.onAdClose();
            }

            // A playback error goes to onAdError; the SDK codes are only logged.
            @Override
            public void onVideoPlayError(int code, int extra) {
                log("onVideoPlayError params1 = " + code + "---params2 = " + extra);
                KSFullScreenAd.this.onAdError();
            }

            @Override
            public void onVideoPlayEnd() {
                log("onVideoComplete");
                KSFullScreenAd.this.onAdComplete();
            }

            @Override
            public void onVideoPlayStart() {
                log("onADShow");
                KSFullScreenAd.this.onAdShow();
            }

            @Override
            public void onSkippedVideo() {
                log("onSkippedVideo");
                KSFullScreenAd.this.onAdSkip();
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    @Override
    protected void load(Context context, Object params) {
        // params must be a FullScreenAdParams, or the cast throws ClassCastException.
        loadAd(context, (FullScreenAdParams) params);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        fullScreenVideoAd = null;
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }


    protected void loadAd(Context context, FullScreenAdParams fullScreenParams) {
        // posId is stored first so that later log lines and bid reports carry it.
        posId = fullScreenParams.posId;
        adParams = fullScreenParams;
        final KsLoadManager adManager = KsAdSDK.getLoadManager();
        // Without a load manager the load fails at once.
        if (adManager != null) {
            // posId must hold a decimal long; otherwise Long.parseLong below throws
            // NumberFormatException before any request is sent.
            log("start load");
            //将请求参数封装一层
            KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                    .build();
            adManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int error, String message) {
                    log("onError code = " + error + "---message = " + message);
                    KSFullScreenAd.this.onAdLoadFailed(error, message);
                }

                // The SDK can call both this and onFullScreenVideoResult. Each keeps the first ad
                // of its list, so whichever runs later decides the held ad, and an empty list in
                // either reports a load failure.
                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                    log("onFullScreenVideoAdLoad list.size = " + (adList == null ? 0 : adList.size()));
                    if (adList != null && adList.size() > 0) {
                        fullScreenVideoAd = adList.get(0);
                        KSFullScreenAd.this.onAdLoaded();
                    } else {
                        KSFullScreenAd.this.onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                    }

                }

                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {
                    log("onFullScreenVideoResult list.size = " + (adList == null ? 0 : adList.size()));
                    if (adList != null && adList.size() > 0) {
                        fullScreenVideoAd = adList.get(0);
                        // This callback signals onAdResultLoaded rather than onAdLoaded.
                        KSFullScreenAd.this.onAdResultLoaded();
                    } else {
                        KSFullScreenAd.this.onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                    }
                }
            });
        } else {
            log("loadInThread error loadManager is null");
            // The failure is reported straight away, with no request sent.
            onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "loadManager is null");
        }
    }
}
