/*
 * Holds one loaded ad with its request and relays its show lifecycle to a single caller callback
 * on the main thread. show posts a task that stores the callback and calls the subclass's
 * startShow. The subclass then reports events through the protected on* methods. Each of these
 * logs at once and posts a task. For show, fail, close, skip and reward verify, that task records
 * the event with AdTracker before notifying the callback; click and feedback are only forwarded.
 * Every task goes through the same main-thread queue, so the callback receives events in the order
 * they were reported.
 */
package com.ss.union.game.sdk.ad.diy.show;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.model.RewardAdRequest;
import com.ss.union.game.sdk.ad.event.AdTracker;

public abstract class DiyRewardAd {
    private final RewardAdRequest slot;
    private final AdInfo ad;
    private Handler handler;
    /**
     * Null until the task posted by show runs; an event whose task runs before then is still
     * tracked where applicable but reaches no callback.
     */
    private RewardAdCallback listener;

    public DiyRewardAd(RewardAdRequest slot, AdInfo ad) {
        this.slot = slot;
        this.ad = ad;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the AdInfo given at construction; the field is final, so this never changes.
     */
    public AdInfo getAd() {
        return ad;
    }

    protected abstract void startShow(RewardAdRequest slot, AdInfo ad);

    /**
     * Tracks and reports the ad parameter, not the field; tracking runs before the null check, so
     * it happens even with no callback set.
     */
    protected void onShowSuccess(final AdInfo ad) {
        AdLogger.log("AbsDIYRewardAdShow ad show success");
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportShowSuccess(ad);
                if (listener != null) {
                    listener.onAdShow(slot, ad);
                }
            }
        });
    }

    protected void onShowFail(final AdInfo ad, final int code, final String msg) {
        AdLogger.log("AbsDIYRewardAdShow ad show fail code = " + code + " message = " + msg);
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportShowFailure(ad, code, msg);
                if (listener != null) {
                    listener.onAdShowFail(slot, ad, code, msg);
                }
            }
        });
    }

    /**
     * Forwarded only, with no AdTracker call, unlike show, fail, close, skip and reward verify.
     */
    protected void onFeedback(final AdInfo ad, final String feedback) {
        AdLogger.log("AbsDIYRewardAdShow ad user select feedback " + feedback);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFeedback(slot, ad, feedback);
                }
            }
        });
    }

    /**
     * Each call replaces the callback and runs startShow again, so calling it twice starts the
     * show twice.
     */
    public final void show(final RewardAdCallback callback) {
        AdLogger.log("AbsDIYRewardAdShow start show ad");
        post(new Runnable() {
            @Override
            public void run() {
                DiyRewardAd.this.listener = callback;
                startShow(slot, ad);
            }
        });
    }

    // Runs the task on the main thread.
    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Like feedback, a click is forwarded but not tracked.
     */
    protected void onClick(final AdInfo ad) {
        AdLogger.log("AbsDIYRewardAdShow ad click");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick(slot, ad);
                }
            }
        });
    }

    protected void onClose(final AdInfo ad) {
        AdLogger.log("AbsDIYRewardAdShow ad close");
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportClose(ad);
                if (listener != null) {
                    listener.onAdClose(slot, ad);
                }
            }
        });
    }

    protected void onSkip(final AdInfo ad) {
        AdLogger.log("AbsDIYRewardAdShow ad skip");
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportSkip(ad);
                if (listener != null) {
                    listener.onAdSkip(slot, ad);
                }
            }
        });
    }

    protected void onRewardVerify(final AdInfo ad) {
        AdLogger.log("AbsDIYRewardAdShow ad reward verify");
        post(new Runnable() {
            @Override
            public void run() {
                AdTracker.reportRewarded(ad);
                if (listener != null) {
                    listener.onAdRewardVerify(slot, ad);
                }
            }
        });
    }

    /**
     * Implemented by the caller to receive events. DIYRewardAdShow also implements it to collect
     * events from the screen it starts.
     */
    public interface RewardAdCallback {
        void onAdClick(RewardAdRequest request, AdInfo ad);

        void onAdShow(RewardAdRequest request, AdInfo ad);

        void onAdFeedback(RewardAdRequest request, AdInfo ad, String feedback);

        void onAdSkip(RewardAdRequest request, AdInfo ad);

        void onAdRewardVerify(RewardAdRequest request, AdInfo ad);

        void onAdClose(RewardAdRequest request, AdInfo ad);

        void onAdShowFail(RewardAdRequest request, AdInfo ad, int code, String message);
    }
}
