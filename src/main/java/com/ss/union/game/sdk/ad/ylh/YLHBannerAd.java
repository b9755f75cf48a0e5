/*
 * Wraps a vendor UnifiedBannerView as a BannerAdBase. load casts the params and builds the view on
 * an Activity, and the view's listener forwards click, close, exposure, leave-app, receive and
 * no-fill events to the base-class callbacks. The bannerView field is the shared state read by
 * isReady, getECPM, getAdView and receiveBidResult and cleared by destroy. The validity check and
 * the destruction run on the CBThreadUtils pool rather than on the caller's thread.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.ad.bidding.base.BannerAdBase;
import com.ss.union.game.sdk.ad.bidding.params.BannerAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YLHBannerAd extends BannerAdBase {

    private UnifiedBannerView bannerView;    //广点通banner广告
    private String posId;  // 广点通的广告id

    private void log(String msg) {
        YLHLog.log("YLHBannerAd", posId, msg);
    }

    /**
     * Runs isValid on the pool and blocks the caller for up to 500 ms; a timeout, an interrupted
     * wait, an exception from the task or a null result all give false, so a slow check reads as
     * not ready.
     */
    private boolean isValidBanner() {
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return bannerView == null ? false : bannerView.isValid();
            }
        });

        try {
            Boolean valid = future.get(500, TimeUnit.MILLISECONDS);
            return valid == null ? false : valid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void load(Context context, Object adParams) {
        loadBanner(context, (BannerAdParams) adParams);
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        // Copied to a local so the null check and the getECPM call see the same object even if
        // destroy clears the field in between.
        UnifiedBannerView view = bannerView;
        if (view != null) {
            ecpm = view.getECPM();
        }
        log("getECPM " + ecpm);
        // Negative values from the view are clamped, so -1 is reported as 0; with no view the
        // result is also 0.
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReady() {
        boolean isReadyStatus = isValidBanner();
        log("isReadyStatus = " + isReadyStatus);
        return isReadyStatus;
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // The destroy runs asynchronously, so the field may still be set just after this method
        // returns.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {// 销毁当前的BannerView对象
                    bannerView.destroy();
                    bannerView = null;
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
        log("receiveBidResult " + win);
        UnifiedBannerView view = bannerView;
        if (view == null) {
            return;
        }

        if (win) {
            // The price is truncated to int before it reaches YLHBidNotifications, so 12.9 becomes
            // 12; a call before load or after destroy does nothing.
            view.sendWinNotification(YLHBidNotifications.winParams((int) winnerPrice, 0));
        } else {
            view.sendLossNotification(YLHBidNotifications.lossParams(loseReason));
        }
    }

    @Override
    public View getAdView() {
        log("getAdView");
        // Returns null before load, after a load with a non-Activity context, or after destroy has
        // run.
        return bannerView;
    }

    protected void loadBanner(final Context context, BannerAdParams params) {
        posId = params.posId;
        // The view needs an Activity; any other context fails the load at once through
        // onAdLoadFailed, and no view is created.
        if (context instanceof Activity) {
            log("start load ");
            bannerView = new UnifiedBannerView((Activity) context, params.posId, new UnifiedBannerADListener() {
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
                public void onADReceive() {
                    log("onADReceive");
                    onAdReceived();
                }

                @Override
                public void onNoAD(AdError adError) {
                    log("onNoAD");
                    if (adError != null) {
                        onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        // A null error from the library still reports a failure, using the
                        // LOAD_ERROR code and message with a suffix.
                        onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                    }
                }
            });
            // Set before loadAD is called; the load result arrives later through the listener
            // above, not from this call.
            bannerView.setRefresh(params.refresh);
            bannerView.loadAD();
        } else {
            log("load fail, context not is activity");
            onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "context is not Activity");
        }
    }
}
