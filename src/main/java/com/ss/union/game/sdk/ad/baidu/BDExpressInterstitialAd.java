/*
 * Interstitial bidding ad backed by the SDK's ExpressInterstitialAd. startLoad creates and loads
 * the SDK ad and relays its load, exposure, click, close and failure events to the
 * InterstitialAdBase hooks. After loading, getEcpm and isReady report the bid and readiness,
 * receiveBidResult passes the auction outcome back, and showAd displays the ad. onDestroy only
 * drops the reference, and every later call then sees null and just logs.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.ss.union.game.sdk.ad.bidding.base.InterstitialAdBase;
import com.ss.union.game.sdk.ad.bidding.params.InterstitialAdParams;

import java.util.Map;

public class BDExpressInterstitialAd extends InterstitialAdBase {

    /**
     * Taken from the load params, and also used as the position ID in log lines and in the
     * bid-floor lookup.
     */
    private String posId;
    private ExpressInterstitialAd expressInterstitialAd;

    private void log(String msg) {
        BDLogger.log("BDInterstitialAd", posId, msg);
    }

    @Override
    public double getEcpm() {
        // Parses the SDK's eCPM string. An unparseable value leaves 0 and a negative one is
        // clamped to 0. For example "12.5" gives 12.5, "-3" gives 0 and "abc" gives 0. The log
        // line shows the value before clamping.
        double ecpm = 0d;
        if (expressInterstitialAd != null) {
            try {
                ecpm = Double.parseDouble(expressInterstitialAd.getECPMLevel());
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
        // Reports false when the ad was never loaded or has already been destroyed.
        boolean ready = false;
        if (expressInterstitialAd != null) {
            ready = expressInterstitialAd.isReady();
        }
        log("isReady = " + ready);
        return ready;
    }

    @Override
    protected void startLoad(final Context context, final Object codeParam) {
        // The cast assumes the base class passes InterstitialAdParams; any other type throws
        // ClassCastException here.
        loadAd(context, (InterstitialAdParams) codeParam);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // Drops the reference without calling anything on the SDK ad, so readiness turns false and
        // eCPM turns 0.
        expressInterstitialAd = null;
    }

    @Override
    public void onPause() {
        // Pause and resume only log; the SDK ad needs nothing forwarded here.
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
        // A result that arrives after onDestroy is only logged and never reaches the SDK.
        if (expressInterstitialAd != null) {
            if (isWin) {
                expressInterstitialAd.biddingSuccess(String.valueOf(BidUtil.getBidFloor(posId, secondPrice)));
            } else {
                expressInterstitialAd.biddingFail(BidUtil.getBidFailReason(reason));
            }
        } else {
            log("receiveBidResultInUIThread bdExpressInterstitialAd is null");
        }
    }

    @Override
    protected void showAd(final Activity activity) {
        if (expressInterstitialAd != null) {
            log("showInUIThread");
            // The SDK shows the interstitial over the activity that is passed in.
            expressInterstitialAd.show(activity);
        } else {
            log("showInUIThread error bdExpressInterstitialAd is null");
        }
    }

    protected void loadAd(final Context context, final InterstitialAdParams adParams) {
        // posId is stored before the first log so that log line already carries the position ID.
        posId = adParams.posId;
        log("start load ");
        expressInterstitialAd = new ExpressInterstitialAd(context, posId);
        if (expressInterstitialAd != null) {
//设置ad数据请求监听
            expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
                @Override
                public void onNoAd(int code, final String message) {
                    log("onNoAD code = " + code + "---message = " + message);
                    if (!TextUtils.isEmpty(message)) {
                        BDExpressInterstitialAd.this.onAdFailed(code, message);
                    } else {
                        BDExpressInterstitialAd.this.onAdFailed(code, "no ad");
                    }
                }


                @Override
                public void onADLoaded() {
                    log("onADLoaded");
                    BDExpressInterstitialAd.this.onAdLoaded();
                }

                @Override
                public void onADExposed() {
                    log("onADExposed");
                    BDExpressInterstitialAd.this.onAdExposed();
                }

                @Override
                public void onADExposureFailed() {
                    // An exposure failure is only logged and does not count as a load or show
                    // failure.
                    log("onADExposedFailed");
                }

                @Override
                public void onAdClick() {
                    log("onAdClicked");
                    BDExpressInterstitialAd.this.onAdClick();
                }

                @Override
                public void onAdClose() {
                    log("onAdClose");
                    BDExpressInterstitialAd.this.onAdClose();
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
                public void onLpClosed() {
                    log("onLpClosed");
                }

                @Override
                public void onAdCacheFailed() {
                    log("onAdCacheFailed");
                }

                @Override
                public void onAdCacheSuccess() {
                    log("onAdCacheSuccess");
                }

                @Override
                public void onAdFailed(int code, final String message) {
                    log("onAdFailed code = " + code + "---message = " + message);
                    if (!TextUtils.isEmpty(message)) {
                        BDExpressInterstitialAd.this.onAdFailed(code, message);
                    } else {
                        BDExpressInterstitialAd.this.onAdFailed(code, "no ad");
                    }
                }
            });

            //发起广告请求
            expressInterstitialAd.load();
//设置ad广告创意点击下载监听
            expressInterstitialAd.setDownloadListener(new ExpressInterstitialAd.InterAdDownloadWindowListener() {
                @Override
                public void onADPermissionShow() {
                    log("onADPermissionShow");
                }

                @Override
                public void onADPermissionClose() {
                    log("onADPermissionClose");
                }

                @Override
                public void onADPrivacyClick() {
                    log("onADPrivacyClick");
                }

                @Override
                public void onADPrivacyClose() {
                    log("onADPrivacyClose");
                }

                @Override
                public void adDownloadWindowShow() {
                    log("adDownloadWindowShow");
                }

                @Override
                public void adDownloadWindowClose() {
                    log("adDownloadWindowClose");
                }
            });
//设置dislike监听
            expressInterstitialAd.setAdDislikeListener(new ExpressInterstitialAd.InterstitialAdDislikeListener() {

                @Override
                public void interstitialAdDislikeClick() {
                    log("interstitialAdDislikeClick");
                }
            });
        } else {
            log("loadInThread error bdExpressInterstitialAd is null");
        }
    }
}
