/*
 * Adapts the vendor UnifiedInterstitialAD in full-screen mode to FullScreenAdBase. loadFullScreen
 * builds the ad on an Activity and attaches three listeners: the ad listener forwards click,
 * close, exposure, receive, no-fill and video-cached events, the media listener forwards video
 * completion and errors, and the reward listener turns a reward into a RewardResult. The
 * interstitialAd field is shared by isReady, getECPM, show, receiveBidResult and destroy. show is
 * meaningful only after onAdReceived, and destroy clears the field asynchronously on the thread
 * pool.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.ad.bidding.base.FullScreenAdBase;
import com.ss.union.game.sdk.ad.bidding.params.FullScreenAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class YLHFullScreenAd extends FullScreenAdBase {

    /**
     * Volatile, so the null written by destroy on a pool thread becomes visible to reads on other
     * threads.
     */
    private volatile UnifiedInterstitialAD interstitialAd;
    private String posId;  // 广点通的广告id

    private void log(String msg) {
        YLHLog.log("YLHFullScreenAd", posId, msg);
    }

    /**
     * Blocks for at most 500 ms waiting for the pool task; a timeout, failure, interruption or
     * null result returns false.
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
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void load(Context context, Object adParams) {
        loadFullScreen(context, (FullScreenAdParams) adParams);
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        // Gives 0 when no ad exists; negative prices from the library are clamped, so -5 becomes
        // 0.
        UnifiedInterstitialAD ad = interstitialAd;
        if (ad != null) {
            ecpm = ad.getECPM();
        }
        log("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReady() {
        // A false here may only mean the check took longer than 500 ms, not that the ad has
        // expired.
        boolean isReadyStatus = isValidAd();
        log("isReadyStatus = " + isReadyStatus);
        return isReadyStatus;
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // Runs on the pool, so the ad may still exist briefly after destroy returns.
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
    public void show(Activity activity) {
        log("showInUIThread");
        // Showing before load or after destroy does nothing, and nothing reports the missed show.
        UnifiedInterstitialAD ad = interstitialAd;
        if (ad != null) {
            ad.showFullScreenAD(activity);
        }
    }

    @Override
    protected void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        log("receiveBidResult " + win);
        UnifiedInterstitialAD ad = interstitialAd;
        if (ad == null) {
            return;
        }

        if (win) {
            // winnerPrice is truncated to int, so 8.75 becomes 8, and 0 is passed as the second
            // argument.
            ad.sendWinNotification(YLHBidNotifications.winParams((int) winnerPrice, 0));
        } else {
            ad.sendLossNotification(YLHBidNotifications.lossParams(loseReason));
        }
    }

    protected void loadFullScreen(final Context context, final FullScreenAdParams params) {
        posId = params.posId;
        // A non-Activity context fails the load at once with LOAD_ERROR and leaves the field
        // unchanged.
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

                // Leave-app, opened and the render callbacks are only logged and never reach the
                // base class.
                @Override
                public void onADLeftApplication() {
                    log("onADLeftApplication");
                }

                @Override
                public void onADOpened() {
                    log("onADOpened");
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
                        // A null error still produces a failure with LOAD_ERROR and a no-ad
                        // suffix.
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
                    // Qualified with the outer class because, inside the listener, the plain call
                    // would resolve to the listener's own method of the same name and call itself.
                    YLHFullScreenAd.this.onVideoCached();
                }
            });
            // Of the media events, only completion and error reach the base class; the library's
            // AdError is dropped when onVideoError is forwarded.
            interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoComplete() {
                    log("onVideoComplete");
                    YLHFullScreenAd.this.onVideoComplete();
                }

                @Override
                public void onVideoError(AdError adError) {
                    log("onVideoError");
                    YLHFullScreenAd.this.onVideoError();
                }

                @Override
                public void onVideoInit() {
                    log("onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    log("onVideoLoading");
                }

                @Override
                public void onVideoPageClose() {
                    log("onVideoPageClose");

                }

                @Override
                public void onVideoPageOpen() {
                    log("onVideoPageOpen");
                }

                @Override
                public void onVideoPause() {
                    log("onVideoPause");
                }

                @Override
                public void onVideoReady(long duration) {
                    log("onVideoReady " + duration);
                }

                @Override
                public void onVideoStart() {
                    log("onVideoStart");
                }
            });
            interstitialAd.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> map) {
                    log("onReward");
                    // Reward name and amount come from the load params captured here, not from the
                    // library; the library's callback map is passed through as extras.
                    RewardResult result = new RewardResult();
                    result.rewardVerify = true;
                    result.rewardName = params.rewardName;
                    result.rewardAmount = params.rewardAmount;
                    result.extraInfo = map;
                    YLHFullScreenAd.this.onReward(result);
                }
            });
            // Loads in full-screen mode; the outcome arrives through onADReceive or onNoAD.
            interstitialAd.loadFullScreenAD();
        } else {
            log("load fail, context not is activity");
            onAdLoadFailed(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "context is not Activity");
        }
    }
}
