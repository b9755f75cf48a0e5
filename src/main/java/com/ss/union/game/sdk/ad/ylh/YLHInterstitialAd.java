/*
 * Adapts the vendor UnifiedInterstitialAD in its non-full-screen mode to InterstitialAdBase.
 * loadInterstitial creates the ad on an Activity and forwards click, close, exposure, leave-app,
 * opened, receive and no-fill events to the base class; render and video-cached events are only
 * logged. The volatile interstitialAd field is the shared state for isReady, getECPM, show,
 * receiveBidResult and destroy, and destroy sets it to null asynchronously on the thread pool.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.ad.bidding.base.InterstitialAdBase;
import com.ss.union.game.sdk.ad.bidding.params.InterstitialAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YLHInterstitialAd extends InterstitialAdBase {

    private volatile UnifiedInterstitialAD interstitialAd;
    private String posId;  // 广点通的广告id

    private void log(String msg) {
        YLHLog.log("YLHInterstitialAd", posId, msg);
    }

    /**
     * Waits up to 500 ms for isValid on a pool thread; any exception, timeout or null result
     * counts as not valid.
     */
    private boolean isValidAd() {
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                UnifiedInterstitialAD ad = interstitialAd;
                return ad == null ? false : ad.isValid();
            }
        });

        try {
            Boolean valid = future.get(500, TimeUnit.MILLISECONDS);
            return valid == null ? false : valid;
        } catch (Exception e) {
            // The stack trace is printed and the method falls through to return false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void load(Context context, Object adParams) {
        loadInterstitial(context, (InterstitialAdParams) adParams);
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        UnifiedInterstitialAD ad = interstitialAd;
        if (ad != null) {
            ecpm = ad.getECPM();
        }
        log("getECPM = " + ecpm);
        // A negative eCPM is clamped to 0, so -1 gives 0, and 0 is returned when no ad exists.
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReady() {
        boolean isReadyStatus = isValidAd();
        log("isReadyStatus = " + isReadyStatus);
        return isReadyStatus;
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // Asynchronous: the field can stay set briefly after destroy returns, so an isReady or
        // show right after may still see it.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {// 销毁当前的广告对象
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    protected void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        log("receiveBidResult = " + win);
        UnifiedInterstitialAD ad = interstitialAd;
        if (ad == null) {
            return;
        }

        if (win) {
            // The double price is cut to an int, so 15.6 becomes 15, before the win parameters are
            // built with 0 as the second argument.
            ad.sendWinNotification(YLHBidNotifications.winParams((int) winnerPrice, 0));
        } else {
            ad.sendLossNotification(YLHBidNotifications.lossParams(loseReason));
        }
    }

    @Override
    protected void show(Activity activity) {
        log("showInUIThread");
        UnifiedInterstitialAD ad = interstitialAd;
        if (ad != null) {
            ad.show(activity);
        }
    }

    protected void loadInterstitial(final Context context, InterstitialAdParams params) {
        posId = params.posId;
        // Any non-Activity context ends the load at once with LOAD_ERROR, and no ad object is
        // created.
        if (context instanceof Activity) {
            log("start load ");
            interstitialAd = new UnifiedInterstitialAD((Activity) context, params.posId, new UnifiedInterstitialADListener() {
                @Override
                public void onADClicked() {
                    log("onADClicked");
                    onAdClicked();
                }

                @Override
                public void onADClosed() {
                    log("onADClosed");
                    onAdClosed();
                }

                @Override
                public void onADExposure() {
                    log("onADExposure");
                    onAdExposed();
                }

                @Override
                public void onADLeftApplication() {
                    log("onADLeftApplication");
                    onAdLeftApplication();
                }

                @Override
                public void onADOpened() {
                    log("onADOpened");
                    // Opened and leave-app events are forwarded here, while the full-screen
                    // wrapper only logs them.
                    onAdOpened();
                }

                @Override
                public void onADReceive() {
                    log("onADReceive");
                    onAdReceived();  //拿到广告填充
                }

                @Override
                public void onNoAD(AdError adError) {
                    log("onNoAD");
                    if (adError != null) {
                        onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        // A null AdError still fails the load, with LOAD_ERROR and a no-ad suffix.
                        onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                    }
                }

                @Override
                public void onRenderFail() {
                    log("onRenderFail");
                }

                @Override
                public void onRenderSuccess() {
                    log("onRenderSuccess");
                }

                @Override
                public void onVideoCached() {
                    log("onVideoCached");
                }
            });
            // Results arrive asynchronously through onADReceive or onNoAD above.
            interstitialAd.loadAD();
        } else {
            log("load fail, context not is activity");
            onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "context is not Activity");
        }
    }
}
