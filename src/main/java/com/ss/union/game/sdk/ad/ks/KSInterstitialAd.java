/*
 * Wraps a KS interstitial ad behind InterstitialAdBase. loadAd requests ads through the KS load
 * manager and keeps the first one. showInUIThread attaches a listener and plays the ad with a
 * default config. receiveBidResult reports a win or loss back to KS using KSBiddingResultUtils.
 * Only click, close and show are forwarded to the base class, while page dismiss, video start,
 * end, error and skip are just logged.
 */
package com.ss.union.game.sdk.ad.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ss.union.game.sdk.ad.bidding.base.InterstitialAdBase;
import com.ss.union.game.sdk.ad.bidding.params.InterstitialAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.List;
import java.util.Map;

public class KSInterstitialAd extends InterstitialAdBase {
    private String posId;
    /**
     * The first ad of the last successful load; null before loading and after onDestroy.
     */
    private KsInterstitialAd interstitialAd;

    private void log(String msg) {
        KSLogger.info("KSInterstitialAd", posId, msg);
    }

    @Override
    public double getECPM() {
        double eCPM = 0;
        if (interstitialAd != null) {
            eCPM = interstitialAd.getECPM();
        }
        log("getECPM = " + eCPM);

        // Negative eCPM values from the SDK, like a missing ad, are reported as 0.
        return eCPM < 0 ? 0 : eCPM;
    }

    @Override
    public boolean isReady() {
        boolean isReady = false;
        if (interstitialAd != null) {
            // Readiness here means only that a loaded ad is held; no SDK-side check is made.
            isReady = true;
        }
        log("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void receiveBidResult(boolean success, double winECPM, int lossReason, Map<String, Object> extraInfo) {
        log("receiveBidResult = " + success);
        if (interstitialAd != null) {
            if (success) {
                // On a win, the bid sent is the ad's own eCPM truncated and lowered by one.
                interstitialAd.setBidEcpm(KSBiddingResultUtils.getWinECpm(posId, getECPM()));
            } else {
                // On a loss, KS gets the mapped reason code and the winner's price as an int.
                interstitialAd.reportAdExposureFailed(KSBiddingResultUtils.getLossReasonCode(lossReason), KSBiddingResultUtils.buildExposureFailedReason(posId, winECPM));
            }

        } else {
            log("receiveBidResultInUIThread ksInterstitialAd is null");
        }
    }

    @Override
    protected void showInUIThread(Activity activity) {
        if (interstitialAd == null) {
            log("showInUIThread error ksInterstitialAd is null");
            return;
        }
        log("showInUIThread");
        // Built with no options, so the SDK's default playback settings apply.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                log("onAdClicked");
                KSInterstitialAd.this.onAdClick();
            }

            // Page dismissal is only logged; the close is reported from onAdClosed instead.
            @Override
            public void onPageDismiss() {
                log("onPageDismiss");
            }

            @Override
            public void onAdClosed() {
                log("onADClose");
                KSInterstitialAd.this.onAdClose();
            }

            @Override
            public void onVideoPlayEnd() {
                log("onVideoComplete");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                log("onVideoPlayError params1 = " + code + "---params2 = " + extra);
            }

            @Override
            public void onVideoPlayStart() {
                log("onVideoPlayStart");
            }

            // The show is reported from this SDK callback rather than from video start.
            @Override
            public void onAdShow() {
                log("onADShow");
                KSInterstitialAd.this.onAdShow();
            }

            @Override
            public void onSkippedAd() {
                log("onSkippedAd");
            }
        });
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    protected void load(Context context, Object params) {
        // params must be an InterstitialAdParams, or the cast throws ClassCastException.
        loadAd(context, (InterstitialAdParams) params);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Dropping the ad makes isReady false, getECPM 0 and a later show a no-op.
        interstitialAd = null;
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    protected void loadAd(Context context, InterstitialAdParams interstitialAdParams) {
        this.posId = interstitialAdParams.posId;
        final KsLoadManager adManager = KsAdSDK.getLoadManager();
        // Without a load manager the load fails at once.
        if (adManager != null) {
            // posId must hold a decimal long; otherwise Long.parseLong below throws
            // NumberFormatException before any request is sent.
            log("start load");
            //将请求参数封装一层
            KsScene scene = new KsScene.Builder(Long.parseLong(posId))
                    .build();
            adManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String message) {
                    log("onError code = " + code + "---message = " + message);
                    KSInterstitialAd.this.onAdLoadFailed(code, message);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    log("onInterstitialAdLoad list.size = " + (list == null ? 0 : list.size()));
                    // Only the first ad is kept; a null or empty list counts as a load failure.
                    if (list != null && list.size() > 0) {
                        interstitialAd = list.get(0);
                        KSInterstitialAd.this.onAdLoaded();
                    } else {
                        KSInterstitialAd.this.onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                    }

                }

                @Override
                public void onRequestResult(int adNumber) {
                    // The reported count is only logged and changes no state.
                    log("onRequestResult num = " + adNumber);
                }
            });
        } else {
            log("loadInThread error loadManager is null");
            // Fails at once, without sending a request.
            onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "loadManager is null");
        }
    }
}
