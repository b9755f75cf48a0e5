/*
 * Loads and shows a rewarded video ad through the RewardAdBase hooks. startLoad casts the request
 * to RewardAdParams, and loadAd creates a RewardVideoAd with a listener and then calls load. The
 * listener turns SDK events into base class notifications for loaded, load failure, show, click,
 * reward verification, completion, skip and close. showAd, isReady, getEcpm and receiveBidResult
 * all act on the rewardVideoAd field. onDestroy clears that field, after which these methods only
 * log or return false or 0.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.ss.union.game.sdk.ad.bidding.base.RewardAdBase;
import com.ss.union.game.sdk.ad.bidding.params.RewardAdParams;

import java.util.Map;

public class BaiduRewardAd extends RewardAdBase {

    private RewardVideoAd rewardVideoAd;
    /**
     * Kept so the reward name and amount can be attached when reward verification arrives.
     */
    private RewardAdParams adRequest;
    private String adPlaceId;

    private void logMessage(String msg) {
        BDLogger.log("BDRewardAd", adPlaceId, msg);
    }

    @Override
    public double getEcpm() {
        double value = 0;
        if (rewardVideoAd != null) {
            try {
                // Non-numeric eCPM strings leave 0, and negatives are clamped to 0 on return.
                value = Double.parseDouble(rewardVideoAd.getECPMLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        logMessage("getECPM = " + value);
        return value < 0 ? 0 : value;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        if (rewardVideoAd != null) {
            ready = rewardVideoAd.isReady();
        }
        logMessage("isReady = " + ready);
        return ready;
    }

    @Override
    protected void startLoad(Context context, Object request) {
        loadAd(context, (RewardAdParams) request);
    }

    @Override
    public void onDestroy() {
        logMessage("onDestroy");
        // Only drops the reference; after this, showAd logs an error, isReady returns false and
        // getEcpm returns 0.
        rewardVideoAd = null;
    }

    @Override
    public void onPause() {
        logMessage("onPause");
    }

    @Override
    public void onResume() {
        logMessage("onResume");
    }

    @Override
    protected void receiveBidResult(boolean win, double winnerPrice, int lossReason, Map<String, Object> extra) {
        logMessage("receiveBidResult = " + win);
        if (rewardVideoAd != null) {
            if (win) {
                // Unlike the express ad view, the bid floor is looked up by the plain place id
                // rather than an indexed id.
                rewardVideoAd.biddingSuccess(String.valueOf(BidUtil.getBidFloor(adPlaceId, winnerPrice)));
            } else {
                rewardVideoAd.biddingFail(BidUtil.getBidFailReason(lossReason));
            }
        } else {
            logMessage("receiveBidResultInUIThread bdRewardVideoAd is null");
        }
    }

    @Override
    protected void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            logMessage("showInUIThread");
            // The activity argument is not used; the SDK object shows itself with the context it
            // was created with.
            rewardVideoAd.show();
        } else {
            logMessage("showInUIThread error bdRewardVideoAd is null");
        }
    }

    protected void loadAd(Context context, RewardAdParams request) {
        adPlaceId = request.posId;
        adRequest = request;
        logMessage("start load");
        // Each load replaces any previous RewardVideoAd, so later calls act on the newest one.
        rewardVideoAd = new RewardVideoAd(context, adPlaceId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                logMessage("onAdShow");
                notifyAdShow();
            }

            @Override
            public void onAdClick() {
                logMessage("onAdClick");
                notifyAdClick();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                logMessage("onRewardVerify rewardVerify = " + rewardVerify);
                // Name and amount come from the request parameters, not the SDK; only the verified
                // flag comes from the callback.
                RewardResult result = new RewardResult();
                result.rewardVerify = rewardVerify;
                if (adRequest != null) {
                    result.rewardName = adRequest.rewardName;
                    result.rewardAmount = adRequest.rewardAmount;
                }
                notifyRewardVerify(result);
            }

            @Override
            public void onAdClose(float playScale) {
                logMessage("onAdClose playScale = " + playScale);
                // playScale is only logged; close is reported the same way whether or not the
                // video finished.
                notifyAdClose();
            }

            @Override
            public void onVideoDownloadSuccess() {
                logMessage("onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                logMessage("onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                logMessage("playCompletion");
                notifyVideoComplete();
            }

            @Override
            public void onAdSkip(float playScale) {
                logMessage("onAdSkip playScale " + playScale);
                notifySkip();
            }

            @Override
            public void onAdLoaded() {
                logMessage("onAdLoaded");
                notifyLoaded();
            }

            @Override
            public void onAdFailed(String reason) {
                logMessage("onAdFailed reason = " + reason);
                // The SDK supplies only a reason string here, so -1 is used as the error code.
                notifyLoadFail(-1, reason);
            }

        });

        // Must run after the listener is attached in the constructor; success is then reported
        // through onAdLoaded.
        rewardVideoAd.load();
    }
}
