/*
 * Full-screen video bidding ad backed by the SDK's FullScreenVideoAd. startLoad creates the SDK ad
 * with one listener and loads it. The listener relays loaded, show, click, close, skip, failure
 * and completion events to the FullScreenAdBase hooks. getEcpm and isReady read the loaded ad,
 * receiveBidResult reports the auction outcome, and showAd displays it. onDestroy only drops the
 * reference.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.ss.union.game.sdk.ad.bidding.base.FullScreenAdBase;
import com.ss.union.game.sdk.ad.bidding.params.FullScreenAdParams;

import java.util.Map;

public class BDFullScreenAd extends FullScreenAdBase {

    private String posId;
    private FullScreenVideoAd fullScreenVideoAd;

    private void log(String msg) {
        BDLogger.log("BDFullScreenAd", posId, msg);
    }

    @Override
    public double getEcpm() {
        // Same parsing as the interstitial: failures leave 0 and negatives clamp to 0, so "-1"
        // gives 0 and "8" gives 8.0.
        double ecpm = 0d;
        if (fullScreenVideoAd != null) {
            try {
                ecpm = Double.parseDouble(fullScreenVideoAd.getECPMLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        log("getECPM = " + ecpm);
        if (ecpm < 0) {
            ecpm = 0d;
        }
        return ecpm;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        if (fullScreenVideoAd != null) {
            ready = fullScreenVideoAd.isReady();
        }
        log("isReady = " + ready);
        return ready;
    }

    @Override
    protected void startLoad(final Context context, final Object codeParam) {
        // The cast assumes FullScreenAdParams; a different params type throws ClassCastException.
        loadAd(context, (FullScreenAdParams) codeParam);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // No SDK teardown happens here; later calls see null and report not ready, eCPM 0, or only
        // log.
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

    /**
     * A win tells the SDK the price it won at, the auction's second price as a whole number. A
     * loss maps the reason code into the SDK's failure reason.
     */
    @Override
    protected void receiveBidResult(final boolean isWin, final double secondPrice, final int reason, final Map<String, Object> extrasMap) {
        log("receiveBidResult = " + isWin);
        // Once destroyed, the bid result is logged and dropped.
        if (fullScreenVideoAd != null) {
            if (isWin) {
                fullScreenVideoAd.biddingSuccess(String.valueOf(BidUtil.getBidFloor(posId, secondPrice)));
            } else {
                fullScreenVideoAd.biddingFail(BidUtil.getBidFailReason(reason));
            }
        } else {
            log("receiveBidResultInUIThread bdFullScreenVideoAd is null");
        }
    }

    @Override
    protected void showAd(final Activity activity) {
        if (fullScreenVideoAd != null) {
            log("showInUIThread");
            // The SDK's show() takes no activity, so the activity parameter goes unused on this
            // network.
            fullScreenVideoAd.show();
        } else {
            log("showInUIThread error bdFullScreenVideoAd is null");
        }
    }


    protected void loadAd(final Context context, final FullScreenAdParams adParams) {
        posId = adParams.posId;
        log("start load");
        // The listener is passed to the constructor, so it is in place before load() starts.
        fullScreenVideoAd = new FullScreenVideoAd(context, posId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdLoaded() {
                log("onAdLoaded");
                BDFullScreenAd.this.onAdLoaded();
            }

            @Override
            public void onAdShow() {
                log("onAdShow");
                BDFullScreenAd.this.onAdShow();
            }

            @Override
            public void onAdClick() {
                log("onAdClick");
                BDFullScreenAd.this.onAdClick();
            }

            @Override
            public void onAdClose(float playScale) {
                log("onAdClose playScale = " + playScale);
                // playScale is only logged; the base class receives a plain close or skip with no
                // progress value.
                BDFullScreenAd.this.onAdClose();
            }

            @Override
            public void onVideoDownloadSuccess() {
                log("onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                log("onVideoDownloadFailed");
            }

            @Override
            public void onAdSkip(float playScale) {
                log("onAdSkip playScale = " + playScale);
                BDFullScreenAd.this.onAdSkip();
            }

            @Override
            public void onAdFailed(String reason) {
                log("onAdFailed reason = " + reason);
                // The SDK's reason string is logged but not forwarded, because the base hook takes
                // no arguments.
                BDFullScreenAd.this.onAdFailed();
            }

            @Override
            public void playCompletion() {
                log("playCompletion");
                BDFullScreenAd.this.onPlayCompletion();
            }
        });
        fullScreenVideoAd.load();
    }
}
