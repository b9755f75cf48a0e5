/*
 * Wraps a mediated splash ad so that every show request is reported and a quick second request is
 * also reported on the repeat channel. The ad is tracked with AdLifecycleTracker once it has been
 * shown and released again on destroy. Both of these use the same codeId.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.ad.callback.SplashCallbackWrapper;
import com.ss.union.game.sdk.ad.permission.UiThreadHelper;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;

class SplashAdWrapper implements LGMediationAdSplashAd {

    LGMediationAdSplashAd delegate;
    private String codeId;
    private static final int INTERVAL_MS = 1000;
    /**
     * This holds the time of the last show request that was not flagged as a repeat. Starting at
     * zero means the first call is never flagged, because any current clock reading is far above
     * 1000 ms.
     */
    private long lastCallTime = 0;

    public SplashAdWrapper(String codeId, LGMediationAdSplashAd splashAd) {
        this.codeId = codeId;
        this.delegate = splashAd;
    }

    @Override
    public void destroy() {
        if (delegate == null) {
            return;
        }
        delegate.destroy();
        AdLifecycleTracker.trackClose(codeId);
    }

    /**
     * The window counts from the last accepted call, not the last call. With calls at 0, 500 and
     * 1200 ms, the 500 call is flagged and leaves lastCallTime at 0. The 1200 call is then 1200 ms
     * past and is accepted.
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
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        if (delegate == null || interactionCallback == null) {
            return;
        }
        SplashCallbackWrapper wrapper = new SplashCallbackWrapper(delegate);
        InteractionCallback wrapped = (InteractionCallback) wrapper.wrapper(interactionCallback);
        delegate.setInteractionCallback(wrapped);
    }
    @Override
    public void showSplashAd(final Activity activity) {
        AdEventLogger.reportShow(codeId,AdEventLogger.TYPE_SPLASH);
        // A repeat only adds a second report. The show itself still goes ahead.
        if (isRepeatedCall()) {
            AdEventLogger.reportShowEvent(codeId,AdEventLogger.TYPE_SPLASH);
        }
        // The reports above are sent even when there is no ad to show.
        if (delegate == null) {
            return;
        }
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                delegate.showSplashAd(activity);
                // Tracking starts only after the delegate has been asked to show. destroy later
                // releases the same codeId.
                AdLifecycleTracker.trackShow(codeId);
            }
        });
    }

}
