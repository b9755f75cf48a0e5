/*
 * Wraps a RewardVideoAD from the com.qq.e ads library as a RewardAdBase. startLoad builds the ad
 * with a listener that passes each SDK event to the base class's call* methods, then starts
 * loading. isReady asks the SDK for validity on a pool thread and waits no more than 500 ms;
 * sendBidResult reports auction outcomes back as win or loss notifications; showInUiThread hands
 * an Activity to showAD. The volatile rewardVideoAd field is shared by all of these and is null
 * before the first load and after onDestroy, so each method checks it first.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.ad.bidding.base.RewardAdBase;
import com.ss.union.game.sdk.ad.bidding.base.BiddingAdBase.RewardResult;
import com.ss.union.game.sdk.ad.bidding.params.RewardAdParams;
import com.ss.union.game.sdk.ad.bidding.constants.AdError2;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 激励视频广告
 */
public class YlhRewardAd extends RewardAdBase {
    /**
     * Volatile because startLoad and onDestroy write it while isAdValid reads it on a pool thread.
     */
    private volatile RewardVideoAD rewardVideoAd;
    /**
     * Set from the ad unit id in startLoad and used only to tag log lines, so lines logged before
     * the first load carry null.
     */
    private String adId;

    private void log(String msg) {
        YLHLog.log("YLHRewardAd", adId, msg);
    }

    /**
     * Runs isValid off the calling thread and waits at most 500 ms; a missing ad, a null result, a
     * timeout or any exception all yield false instead of blocking or throwing.
     */
    private boolean isAdValid() {
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (rewardVideoAd == null) {
                    return false;
                }
                return rewardVideoAd.isValid();
            }
        });
        try {
            Boolean result = future.get(500, TimeUnit.MILLISECONDS);
            if (result != null) {
                return result;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public double getEcpm() {
        // Starts at 0 so a missing ad reports 0; a negative SDK value such as -1 is logged raw but
        // returned as 0.
        double ecpm = 0;
        if (rewardVideoAd != null) {
            ecpm = rewardVideoAd.getECPM();
        }
        log("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isReady() {
        boolean isReady = isAdValid();
        log("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void load(Context context, Object param) {
        startLoad(context, (RewardAdParams) param);
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        rewardVideoAd = null;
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
    protected void sendBidResult(boolean isSuccess, double secondPrice, int lossReason, Map<String, Object> params) {
        log("receiveBidResult = " + isSuccess);
        // Without a loaded ad there is nothing to notify, so the bid result is dropped.
        if (rewardVideoAd == null) {
            return;
        }
        if (isSuccess) {
            // The second price is truncated to int before it is sent, so 12.8 is reported as 12.
            rewardVideoAd.sendWinNotification(YLHBidNotifications.winParams((int) secondPrice, 0));
        } else {
            rewardVideoAd.sendLossNotification(YLHBidNotifications.lossParams(lossReason));
        }
    }

    @Override
    public void showInUiThread(Activity activity) {
        log("showInUIThread");
        // Does nothing when no ad has been loaded or after onDestroy.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
        }
    }

    protected void startLoad(Context context, RewardAdParams params) {
        // adId is assigned before the first log call so every line from this load carries the unit
        // id; a repeated call replaces the previous ad instance.
        adId = params.posId;
        log("start load");
        rewardVideoAd = new RewardVideoAD(context, params.posId, new RewardVideoADListener() {
            @Override
            public void onADClick() {
                log("onADClick");
                callAdClick();
            }

            @Override
            public void onADClose() {
                log("onADClose");
                callAdClose();
            }

            @Override
            public void onADExpose() {
                // Exposure is only logged and not forwarded to the base class.
                log("onADExpose");
            }

            @Override
            public void onADLoad() {
                log("onADLoad");
                callLoadSuccess();
            }

            @Override
            public void onADShow() {
                log("onADShow");
                callAdShow();
            }

            @Override
            public void onError(AdError adError) {
                log("onError");
                // Every failure ends in callLoadFail: SDK errors keep their own code and message,
                // and a null error becomes LOAD_ERROR with "no ad" appended.
                if (adError != null) {
                    callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    callLoadFail(AdError2.LOAD_ERROR.code, AdError2.LOAD_ERROR.message + "no ad");
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                log("onReward");
                // The reward is always marked verified, and its name and amount come from the
                // load-time params captured by this listener, not from the SDK map, which is
                // passed along only as extraInfo.
                RewardResult rewardResult = new RewardResult();
                rewardResult.rewardVerify = true;
                rewardResult.rewardName = params.rewardName;
                rewardResult.rewardAmount = params.rewardAmount;
                rewardResult.extraInfo = map;
                callRewardVerify(rewardResult);
            }

            @Override
            public void onVideoCached() {
                log("onVideoCached");
                callVideoCached();
            }

            @Override
            public void onVideoComplete() {
                log("onVideoComplete");
                callVideoComplete();
            }
        }, !params.mute);
        // Loading starts only after the field is assigned, so callbacks and isReady already see
        // this instance.
        rewardVideoAd.loadAD();
    }
}
