/*
 * Base of the interstitial content that an activity hosts: the activity builds a subclass, calls
 * onCreateContent once, then forwards its start, stop, resume, pause and destroy calls here.
 * Subclasses call the protected on* methods to pass ad events on to the request params. Each of
 * these passes adInfo with a null first argument, and each does nothing when the params are null,
 * so content built without a listener still runs.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.ui;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.ad.show2.DiyInterstitialAd;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * Content of a DIY interstitial activity: the activity forwards its lifecycle here, and the
 * content reports the ad's events to the show's listener.
 */
abstract class BaseInterstitialAd {
    protected final Activity activity;
    protected final AdInfo adInfo;
    private final DiyInterstitialAd.AdRequestParams adRequestParams;

    BaseInterstitialAd(Activity activity, AdInfo adInfo, DiyInterstitialAd.AdRequestParams adRequestParams) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.adRequestParams = adRequestParams;
    }

    /**
     * Looks the view up by resource name in the activity's current content, so it only finds views
     * once the subclass has set its layout in onCreateContent.
     */
    protected View findViewByName(String name) {
        return activity.findViewById(ResourceUtils.getViewId(name));
    }

    protected void onAdShow() {
        if (adRequestParams != null) {
            adRequestParams.onShowSuccess(null, adInfo);
        }
    }

    protected void onAdError(int code, String message) {
        if (adRequestParams != null) {
            adRequestParams.onShowFail(null, adInfo, code, message);
        }
    }

    protected void onAdSkip() {
        if (adRequestParams != null) {
            adRequestParams.onSkip(null, adInfo);
        }
    }

    protected void onAdClick() {
        if (adRequestParams != null) {
            adRequestParams.onClick(null, adInfo);
        }
    }

    protected void onAdClose() {
        if (adRequestParams != null) {
            adRequestParams.onClose(null, adInfo);
        }
    }

    protected void onFeedbackSubmit(String feedback) {
        if (adRequestParams != null) {
            adRequestParams.onFeedback(null, adInfo, feedback);
        }
    }

    public abstract void onCreateContent();

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * The video hooks do nothing by default; the hosting activity calls them from its onResume and
     * onPause.
     */
    public void onResumeVideo() {
    }

    public void onPauseVideo() {
    }

    public void onDestroy() {
    }
}
