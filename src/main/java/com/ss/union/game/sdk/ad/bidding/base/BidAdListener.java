package com.ss.union.game.sdk.ad.bidding.base;

import android.view.View;

import java.util.List;

/**
 * What a bidding ad tells the client-bidding manager. Every adapter's own callback names end
 * here; each method does nothing unless overridden.
 */
public abstract class BidAdListener {
    public void onAdLoaded() {
    }

    public void onExpressAdsLoaded(List<BaseExpressAd> ads) {
    }

    public void onAdLoadFailed(int code, String message) {
    }

    public void onAdShow() {
    }

    public void onAdClick() {
    }

    public void onReward(BiddingAdBase.RewardResult result) {
    }

    public void onVideoComplete() {
    }

    public void onVideoError() {
    }

    public void onAdSkip() {
    }

    public void onAdClose() {
    }

    public void onRenderSuccess(View view, float width, float height) {
    }

    public void onRenderFail(int code, String message) {
    }

    public void onDislike(String reason) {
    }
}
