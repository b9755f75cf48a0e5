/*
 * Base of the reward video content hosted by DIYRewardVideoAdPortraitActivity. The activity builds
 * a subclass, calls onCreate once, then forwards its lifecycle calls here. Subclasses report
 * events through the protected methods. Each method maps onto one callback method, passing a null
 * first argument and adInfo, and each is skipped when the callback is null.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.diy.show.DiyRewardAd;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Content of a DIY reward video activity: the activity forwards its lifecycle here, and the
 * content reports the ad's events to the show's callback. The end card at the end of the
 * countdown is the reward.
 */
abstract class DIYRewardModel {
    protected final Activity activity;
    protected final AdInfo adInfo;
    private final DiyRewardAd.RewardAdCallback callback;

    DIYRewardModel(Activity activity, AdInfo adInfo, DiyRewardAd.RewardAdCallback callback) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    /**
     * Finds views by resource name in the activity's current content, so it works only after a
     * layout is set.
     */
    protected View findView(String name) {
        return activity.findViewById(ResourceUtils.getViewId(name));
    }

    protected void reportShow() {
        if (callback != null) {
            callback.onAdShow(null, adInfo);
        }
    }

    protected void showError(int code, String message) {
        if (callback != null) {
            callback.onAdShowFail(null, adInfo, code, message);
        }
    }

    protected void reportFeedback(String feedback) {
        if (callback != null) {
            callback.onAdFeedback(null, adInfo, feedback);
        }
    }

    /**
     * Giving up the reward is reported to the callback as a skip.
     */
    protected void reportGiveUp() {
        if (callback != null) {
            callback.onAdSkip(null, adInfo);
        }
    }

    /**
     * A tap on download is reported as an ad click.
     */
    protected void reportDownload() {
        if (callback != null) {
            callback.onAdClick(null, adInfo);
        }
    }

    /**
     * Showing the end card is what earns the reward, so it is reported as reward verification.
     */
    protected void reportEndCardShow() {
        if (callback != null) {
            callback.onAdRewardVerify(null, adInfo);
        }
    }

    /**
     * The end of play is reported as the ad closing.
     */
    protected void reportPlayEnd() {
        if (callback != null) {
            callback.onAdClose(null, adInfo);
        }
    }

    public abstract void onCreate();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
