/*
 * Base class for banner loaders that moves every listener callback onto the main thread. load
 * posts a task that stores the listener, reports the start and runs the subclass's doLoad.
 * Subclasses finish by calling notifySuccess or notifyError, which post the result to the stored
 * listener.
 */
package com.ss.union.game.sdk.ad.diy.bannerload;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.diy.model.BannerAdRequest;

public abstract class DiyBannerLoader {
    private final BannerAdRequest request;
    private LoadListener listener;
    private Handler handler;

    public DiyBannerLoader(BannerAdRequest request) {
        this.request = request;
        // The handler is bound to the main looper, so every posted task runs on the UI thread,
        // whichever thread calls load or the notify methods.
        handler = new Handler(Looper.getMainLooper());
    }

    public final void load(final LoadListener loadListener) {
        AdLogger.log("AbsDIYBannerAdLoad start load ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The listener is set inside the posted task, and any notify task posted later is
                // queued behind it on the same looper, so it sees this listener; calling load
                // again replaces it.
                DiyBannerLoader.this.listener = loadListener;
                if (DiyBannerLoader.this.listener != null) {
                    DiyBannerLoader.this.listener.onStart(request);
                }
                doLoad(request);
            }
        });
    }

    protected abstract void doLoad(BannerAdRequest request);

    protected void notifyError(final int code, final String message) {
        AdLogger.log("AbsDIYBannerAdLoad start load fail code = " + code + " msg = " + message);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(request, code, message);
                }
            }
        });
    }

    protected void notifySuccess(final AbsBannerAdShow ad) {
        AdLogger.log("AbsDIYBannerAdLoad load ad success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoaded(request, ad);
                }
            }
        });
    }

    protected void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    public interface LoadListener {
        void onError(BannerAdRequest request, int code, String message);

        void onLoaded(BannerAdRequest request, AbsBannerAdShow show);

        void onStart(BannerAdRequest request);
    }
}
