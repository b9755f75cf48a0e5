/*
 * Wraps one YLH NativeExpressADView as a BaseExpressAd. It reports the view's eCPM, forwards the
 * bidding result to the view as a win or loss notification, and renders the view when the base
 * class asks.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.ss.union.game.sdk.ad.bidding.base.BaseExpressAd;

import java.util.Map;

/**
 * One YLH native express ad: its view is the SDK's NativeExpressADView, and YLHNativeExpressAd
 * passes the view's events in through the base class's on* methods.
 */
class YLHExpressAdView extends BaseExpressAd {
    private final NativeExpressADView adView;
    private final String adId;

    YLHExpressAdView(NativeExpressADView adView, String adId) {
        this.adView = adView;
        this.adId = adId;
    }

    @Override
    public View getExpressAdView() {
        return adView;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public double getEcpm() {
        int ecpm = adView.getECPM();
        // A negative eCPM is reported as 0; for example, -1 gives 0.
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public void receiveBidResult(boolean win, double price, int lossReason, Map<String, Object> extra) {
        YLHLog.log("YLHExpressAdView", adId, "receiveBidResult = " + win);
        if (win) {
            // The price is truncated to whole units, so 123.9 is sent as 123, and the highest
            // losing price is always sent as 0.
            adView.sendWinNotification(YLHBidNotifications.winParams((int) price, 0));
        } else {
            adView.sendLossNotification(YLHBidNotifications.lossParams(lossReason));
        }
    }

    @Override
    protected void renderAd() {
        adView.render();
    }
}
