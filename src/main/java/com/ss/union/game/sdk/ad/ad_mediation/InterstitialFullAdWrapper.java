/*
 * Wraps a mediated interstitial ad to add event reporting around show requests and around every
 * interaction callback the ad raises. setInteractionCallback builds a two-layer chain:
 * InterstitialCallbackWrapper around the caller's callback, then the nested
 * InteractionCallbackWrapper, which forwards each event before reporting it. Unlike the splash
 * wrapper, destroy does not release the lifecycle entry. That release happens when the ad reports
 * it was closed, pairing with the track call made after a show.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.callback.InterstitialCallbackWrapper;
import com.ss.union.game.sdk.ad.permission.UiThreadHelper;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;

public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {


    /**
     * This may be null. In that case every public method does nothing or returns a neutral value
     * ("" or false).
     */
    private LGMediationAdInterstitialFullAd delegate;
    private String codeId;

    InterstitialFullAdWrapper(String codeId, LGMediationAdInterstitialFullAd interstitialFullAd) {
        this.codeId = codeId;
        this.delegate = interstitialFullAd;
    }

    @Override
    public void destroy() {
        if (delegate == null) {
            return;
        }
        // There is no AdLifecycleTracker.trackClose here. Closing the ad does that through
        // InteractionCallbackWrapper.onInterstitialFullClosed.
        delegate.destroy();
    }

    /**
     * This follows the splash wrapper's timing rule. A call within 1000 ms of the last accepted
     * call is a repeat, and repeats do not move the window forward.
     */
    private boolean isRepeatedCall() {
        long now = System.currentTimeMillis();
        if (now - lastCallTime < INTERVAL_MS) {
            return true;
        }
        lastCallTime = now;
        return false;
    }

    @Override
    public String getPreEcpm() {
        if (delegate == null) {
            return "";
        }
        return delegate.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (delegate == null) {
            return false;
        }
        return delegate.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        if (delegate == null || interactionCallback == null) {
            return;
        }
        InterstitialCallbackWrapper wrapper = new InterstitialCallbackWrapper(delegate);
        InteractionCallback wrapped = (InteractionCallback) wrapper.wrapper(interactionCallback);
        // This is the outermost layer, so its analytics reports run after the inner wrapper and
        // the caller's callback have handled each event.
        wrapped = new InteractionCallbackWrapper(codeId, wrapped);
        delegate.setInteractionCallback(wrapped);
    }

    private static final int INTERVAL_MS = 1000;
    private long lastCallTime = 0;

    @Override
    public void showInterstitialFullAd(final Activity activity) {

        AdEventLogger.reportShow(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        // A repeat adds a report on the repeat channel but does not stop the show.
        if (isRepeatedCall()) {
            AdEventLogger.reportShowEvent(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        }
        if (delegate == null) {
            return;
        }
        AdLogger.log("showInterstitialFullAd");
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                delegate.showInterstitialFullAd(activity);
                AdLifecycleTracker.trackShow(codeId);
            }
        });
    }

    /**
     * Each event is forwarded to the wrapped callback before it is reported. If that callback
     * throws, the report for that event is skipped.
     */
    static class InteractionCallbackWrapper implements LGMediationAdInterstitialFullAd.InteractionCallback {
        private LGMediationAdInterstitialFullAd.InteractionCallback callback;
        private String codeId;

        InteractionCallbackWrapper(String codeId, LGMediationAdInterstitialFullAd.InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onInterstitialFullClick() {
            callback.onInterstitialFullClick();
            AdEventLogger.reportClick(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullClosed() {
            callback.onInterstitialFullClosed();
            // This ends the tracking started after showInterstitialFullAd ran. It happens before
            // the close is reported.
            AdLifecycleTracker.trackClose(codeId);
            AdEventLogger.reportClose(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullShow() {
            callback.onInterstitialFullShow();
            AdEventLogger.reportShowSuccess(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onInterstitialFullShowFail(int errCode, String errMsg) {
            callback.onInterstitialFullShowFail(errCode, errMsg);
            AdEventLogger.reportShowFailure(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL, String.valueOf(errCode), errMsg);
        }


        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
            AdEventLogger.reportSkip(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdEventLogger.reportComplete(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL);
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
            // Video errors carry no code or message, so the fixed unknown-error pair (-99997 with
            // its text) is reported as a show failure.
            AdEventLogger.reportShowFailure(codeId, AdEventLogger.TYPE_INTERSTITIAL_FULL, String.valueOf(AdEventLogger.ERR_UNKNOWN), AdEventLogger.ERR_UNKNOWN_MSG);
        }
    }

}
