package com.ss.union.game.sdk.ad.bidding.base;

import android.content.Context;

import java.util.List;

/**
 * A bidding network's native express loader: one request yields a list of BaseExpressAd. As in
 * BiddingAdBase, the hook and the callbacks stand under each name the adapters use.
 */
public abstract class AbstractExpressAd {
    private BidAdListener listener = new BidAdListener() {
    };

    /** Starts a load with an AdSize; the ads or the error come to the listener. */
    public void requestAd(Context context, Object adSize, BidAdListener listener) {
        this.listener = listener;
        load(context, adSize);
    }

    protected void load(Context context, Object adSize) {
        startLoad(context, adSize);
    }

    protected void startLoad(Context context, Object adSize) {
        load(context, adSize);
    }

    @SuppressWarnings("unchecked")
    protected void onAdLoaded(List ads) {
        listener.onExpressAdsLoaded((List<BaseExpressAd>) ads);
    }

    protected void notifyExpressAdsLoaded(List ads) {
        onAdLoaded(ads);
    }

    protected void onAdReceived(List<BaseExpressAd> ads) {
        onAdLoaded(ads);
    }

    protected void onAdLoadFailed(int code, String message) {
        listener.onAdLoadFailed(code, message);
    }

    protected void notifyLoadFail(int code, String message) {
        onAdLoadFailed(code, message);
    }
}
