/*
 * Base for asynchronous interstitial loading. startLoad posts to the main thread, stores the
 * listener, reports onLoadStart and then calls the subclass's doLoad. Subclasses report the
 * outcome through notifyLoadSuccess or notifyLoadFail from any thread. Each outcome is posted to
 * the main-looper handler, so the listener always runs on the main thread, in posting order.
 */
package com.ss.union.game.sdk.ad.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.ad.model.InterstitialAdRequest;
import com.ss.union.game.sdk.ad.util2.AdLogger;

public abstract class AbsLoader {
    private final InterstitialAdRequest params;
    private InterstitialLoadListener callback;
    /**
     * Bound to the main looper at construction, so every post below runs on the main thread.
     */
    private  Handler handler;

    public AbsLoader(InterstitialAdRequest params) {
        this.params = params;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The log line is written immediately on the calling thread, while the listener call waits for
     * the main thread.
     */
    protected void notifyLoadFail(final int code, final String message) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdLoad start load fail code = " + code + " msg = " + message);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    // With no listener the failure is only logged.
                    callback.onLoadFail(params, code, message);
                }
            }
        });
    }

    /**
     * Final so the order of storing the listener, calling onLoadStart and calling doLoad cannot be
     * changed. The listener is stored before doLoad runs, so outcomes posted from doLoad find it
     * set. A second call replaces the listener and loads again.
     */
    public final void startLoad(final  InterstitialLoadListener callback) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdLoad start load ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                AbsLoader.this.callback = callback;
                if(AbsLoader.this.callback != null) {
                    AbsLoader.this.callback.onLoadStart(params);
                }

                doLoad(params);
            }
        });
    }

    protected abstract void doLoad(InterstitialAdRequest request);

    protected void notifyLoadSuccess(final DiyInterstitialAd ad) {
        AdLogger.logDebug("AbsDIYInterstitialFullAdLoad load ad success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if(callback != null) {
                    callback.onLoadSuccess(AbsLoader.this.params, ad);
                }
            }
        });
    }

    public interface InterstitialLoadListener {
        void onLoadSuccess(InterstitialAdRequest params, DiyInterstitialAd ad);

        void onLoadFail(InterstitialAdRequest params, int code, String message);

        void onLoadStart(InterstitialAdRequest params);
    }

    protected void postToMain(Runnable r) {
        handler.post(r);
    }
}
