/*
 * Base for showing a loaded interstitial. It holds the request and the AdInfo; startShow posts to
 * the main thread, stores the listener and calls the subclass's doShow. Subclasses report events
 * through the notify methods, each of which logs immediately and then posts to the main thread.
 * There, AdTracker reporting for show, show failure, close and skip runs before the listener.
 * Clicks and feedback go only to the listener.
 */
package com.ss.union.game.sdk.ad.show2;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.event.AdTracker;
import com.ss.union.game.sdk.ad.util2.AdLogger;

public abstract class DiyInterstitialAd {

    private final AdInfo ad;
    private final InterstitialAdRequest params;
    /**
     * Set only inside startShow's posted runnable. Events posted before that runnable runs find it
     * null and reach only the tracker.
     */
    private AdRequestParams callback;
    private  Handler handler;


    public DiyInterstitialAd(InterstitialAdRequest params, AdInfo ad) {
        this.params = params;
        this.ad = ad;

        handler = new Handler(Looper.getMainLooper());
     }

    public AdInfo getAd() {
        return ad;
    }

    protected void notifyShowSuccess(final AdInfo adInfo) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow ad show success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The tracker reports even when no listener is registered.
                AdTracker.reportShowSuccess(adInfo);
                if(callback != null) {
                    callback.onShowSuccess(params, adInfo);
                }
            }
        });

    }

    protected void notifyShowFail(final AdInfo adInfo, final int code, final String msg) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow ad show fail code = " + code + " message = " + msg);
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportShowFailure(adInfo, code, msg);
                if(callback != null ) {
                    callback.onShowFail(params, adInfo, code, msg);
                }
            }
        });
    }

    protected void notifyFeedback(final AdInfo adInfo, final String feedback) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow ad user select feedback " + feedback);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onFeedback(params, adInfo, feedback);
                }
            }
        });
    }

    /**
     * Final so the listener is always stored before doShow runs, and both run on the main thread.
     * A second call replaces the listener and shows again.
     */
    public final void startShow(final AdRequestParams callback) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow start show ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                DiyInterstitialAd.this.callback = callback;
                doShow(params, ad);
            }
        });
    }


    protected abstract void doShow(InterstitialAdRequest params, AdInfo ad);

    protected void postToMain(Runnable r) {
        handler.post(r);
    }
    protected void notifyClick(final AdInfo adInfo) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow ad click");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onClick(params, adInfo);
                }
            }
        });
    }


    protected void notifyClose(final AdInfo adInfo) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow ad close");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportClose(adInfo);
                if(callback != null) {
                    callback.onClose(params, adInfo);
                }
            }
        });
    }

    protected void notifySkip(final AdInfo adInfo) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdShow ad skip");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportSkip(adInfo);
                if(callback != null) {
                    callback.onSkip(params, adInfo);
                }
            }
        });
    }



    /**
     * Despite its name, this is the event listener for a shown ad, and its methods are always
     * invoked on the main thread.
     */
    public interface AdRequestParams {

        void onShowSuccess(InterstitialAdRequest params, AdInfo ad);

        void onClose(InterstitialAdRequest params, AdInfo ad);

        void onClick(InterstitialAdRequest params, AdInfo ad);

        void onSkip(InterstitialAdRequest params, AdInfo ad);

        void onShowFail(InterstitialAdRequest params, AdInfo ad, int code, String message);

        void onFeedback(InterstitialAdRequest params, AdInfo ad, String msg);

    }
}
