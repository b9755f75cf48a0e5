/*
 * Loads a reward ad through a subclass hook and reports the start, success or failure to one
 * listener on the main thread. load posts a task that stores the listener, sends onLoadStart and
 * then calls startLoad. The subclass answers through reportLoadSuccess or reportLoadFail, which
 * also post. All tasks share one main-thread queue, so a report made after load is queued behind
 * load's own task and sees the stored listener.
 */
package com.ss.union.game.sdk.ad.diy.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;

public abstract class AbsDIYRewardAdLoad {
    /**
     * Passed unchanged to startLoad and to every listener callback.
     */
    private final RewardAdRequest slot;
    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread built this
     * object.
     */
    private Handler handler;
    /**
     * Written only inside the task posted by load and null until then; reports that run earlier
     * are logged but notify nobody.
     */
    private RewardLoadListener listener;

    public AbsDIYRewardAdLoad(RewardAdRequest slot) {
        this.slot = slot;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Logs at once, but defers the listener call through post so it runs on the main thread after
     * any task already queued.
     */
    protected void reportLoadFail(final int code, final String msg) {
        AdLogger.log("AbsDIYRewardAdLoad start load fail code = " + code + " msg = " + msg);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFail(slot, code, msg);
                }
            }
        });
    }

    protected abstract void startLoad(RewardAdRequest slot);

    /**
     * Final, so subclasses keep the order of listener, then onLoadStart, then startLoad; a second
     * call replaces the listener for all later reports.
     */
    public final void load(final RewardLoadListener listener) {
        AdLogger.log("AbsDIYRewardAdLoad start load ad");
        post(new Runnable() {
            @Override
            public void run() {
                AbsDIYRewardAdLoad.this.listener = listener;
                if (AbsDIYRewardAdLoad.this.listener != null) {
                    AbsDIYRewardAdLoad.this.listener.onLoadStart(slot);
                }
                startLoad(slot);
            }
        });
    }

    protected void reportLoadSuccess(final DiyRewardAd ad) {
        AdLogger.log("AbsDIYRewardAdLoad load ad success");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadSuccess(slot, ad);
                }
            }
        });
    }

    // Runs the task on the main thread.
    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    public interface RewardLoadListener {
        void onLoadFail(RewardAdRequest slot, int code, String message);

        void onLoadStart(RewardAdRequest slot);

        void onLoadSuccess(RewardAdRequest slot, DiyRewardAd ad);
    }
}
