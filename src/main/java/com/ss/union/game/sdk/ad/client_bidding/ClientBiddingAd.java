/*
 * Adapts one auction winner to GMAd. The winner is either a BiddingAdBase (full-screen,
 * interstitial, banner) or a native BaseExpressAd. Calls to show, render and destroy go to
 * whichever of the two is set, and readiness combines GMAd's own state with the network's. Events
 * arrive at the events relay and are forwarded to GMAd's listener field.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.GMAdSlot;
import com.ss.union.game.sdk.ad.bidding.base.BannerAdBase;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;
import com.ss.union.game.sdk.ad.bidding.base.BidAdListener;
import com.ss.union.game.sdk.ad.bidding.base.BiddingAdBase;

/**
 * The winner of a client-side auction as a mediation ad, so that it reaches the caller through
 * the same wrappers as the mediation SDK's own ads. Shows go to the network's ad, and its events
 * come back to the mediation listener through {@link #events}.
 */
class ClientBiddingAd extends GMAd {
    private final BiddingAdBase ad;
    private final BaseExpressAd expressAd;
    private final double ecpm;

    /**
     * Forwards to GMAd's listener, which may still be null if the caller has not set one; every
     * forward checks for that first.
     */
    final BidAdListener events = new BidAdListener() {
        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onReward(BiddingAdBase.RewardResult result) {
            if (listener != null) {
                listener.onRewardVerify(result.rewardVerify, result.rewardAmount, result.rewardName);
            }
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }

        @Override
        public void onAdClose() {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onDislike(String reason) {
            // A dislike hides the ad, so the caller receives it as a close.
            onAdClose();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (listener != null) {
                listener.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int code, String message) {
            if (listener != null) {
                // Wraps the network's code and message in a mediation AdError.
                listener.onRenderFail(new AdError(code, message));
            }
        }
    };

    ClientBiddingAd(GMAdSlot slot, String adnName, BiddingAdBase ad, BaseExpressAd expressAd, double ecpm) {
        super(slot, adnName);
        this.ad = ad;
        this.expressAd = expressAd;
        this.ecpm = ecpm;
        // Express ads report to events directly; full-screen and banner ads reach it through the
        // auction's Bidder once that Bidder's won field is set.
        if (expressAd != null) {
            expressAd.setListener(events);
        }
    }

    @Override
    public String getPreEcpm() {
        // The price the auction decided with, as text; 12.5 becomes "12.5".
        return String.valueOf(ecpm);
    }

    @Override
    public boolean isReady() {
        // When ad is null the winner is native, so the express ad's readiness is checked instead.
        return super.isReady() && (ad != null ? ad.isReady() : expressAd.isReady());
    }

    @Override
    public void show(Activity activity) {
        // Only network ads with a full-screen show path go this way; for an express winner, or
        // when startShow() returns false, nothing is shown.
        if (ad != null && startShow()) {
            ad.showBidAd(activity);
        }
    }

    /** The network reports the exposure itself once its view is on screen. */
    @Override
    public void show(ViewGroup container) {
        if (startShow()) {
            View view = getAdView(container);
            // A view may have only one parent, and addView throws if it still has one, so the view
            // is detached from any earlier container first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Fills the container's width and lets the ad choose its height.
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void render() {
        // The express ad renders itself and reports the outcome through events.onRenderSuccess or
        // onRenderFail.
        if (expressAd != null) {
            expressAd.render();
        } else {
            super.render();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the network ad is destroyed here; an express ad gets no destroy call from this
        // method.
        if (ad != null) {
            ad.onDestroy();
        }
    }

    @Override
    protected View getAdView(ViewGroup container) {
        // Fetched once and cached in adView. Without an express ad the winner is cast to
        // BannerAdBase, so this path assumes a banner win.
        if (adView == null) {
            adView = expressAd != null ? expressAd.getExpressAdView() : ((BannerAdBase) ad).getAdView();
        }
        return adView;
    }
}
