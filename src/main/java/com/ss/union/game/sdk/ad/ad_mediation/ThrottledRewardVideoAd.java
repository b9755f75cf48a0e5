package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;
import com.ss.union.game.sdk.ad.permission.UiThreadHelper;
import com.ss.union.game.sdk.ad.statistics.InteractionCallbackWrapper;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * Reward video wrapper that reports show events and flags showRewardAd() calls
 * repeated within one second.
 * Also tracks reward clicks/verifies via AdEventLogger.
 */
class ThrottledRewardVideoAd implements LGMediationAdRewardVideoAd {
    /**
     * As with native ads, a throttled call is only logged and the show still goes ahead.
     */
    private static final int THROTTLE_INTERVAL_MS = 1000;
    private LGMediationAdRewardVideoAd ad;
    private String placementId;
    private long lastShowTime = 0;

    ThrottledRewardVideoAd(String placementId, LGMediationAdRewardVideoAd ad) {
        this.placementId = placementId;
        this.ad = ad;
    }

    /**
     * Same window as the native wrapper: false on the first call, then true until 1000 ms after
     * the last call that returned false.
     */
    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastShowTime < THROTTLE_INTERVAL_MS) {
            return true;
        }
        lastShowTime = now;
        return false;
    }

    @Override
    public void destroy() {
        if (ad == null) return;
        ad.destroy();
    }

    @Override
    public String getPreEcpm() {
        if (ad == null) return "";
        return ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (ad == null) return false;
        return ad.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        if (ad == null) return;
        // A null callback is ignored. The caller's callback is wrapped twice, first by
        // InteractionCallbackWrapper, then by RewardInteractionReporter, which adds the
        // placement-tagged events.
        if (interactionCallback != null) {
            InteractionCallbackWrapper wrapper = new InteractionCallbackWrapper(ad);
            InteractionCallback wrapped = (InteractionCallback) wrapper.wrapper(interactionCallback);
            ad.setInteractionCallback(new RewardInteractionReporter(placementId, wrapped));
        }
    }

    @Override
    public void showRewardAd(final Activity activity) {
        // Logged before the throttle and null checks, so calls with no wrapped ad are still
        // counted.
        AdEventLogger.reportShow(placementId, "reward");

        if (isThrottled()) {
            AdEventLogger.reportShowEvent(placementId, "reward");
        }

        if (ad == null) return;
        AdLogger.log("showRewardAd ");
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                // Detection and trackShow run on the UI thread right after the show request
                // returns, not when the ad reports a successful show.
                ad.showRewardAd(activity);
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                AdLifecycleTracker.trackShow(placementId);
            }
        });
    }

    @Override
    public void showRewardAd(final Activity activity, final TTAdConstant.GroMoreRitScenes groMoreRitScenes, final String s) {
        AdEventLogger.reportShow(placementId, "reward");

        if (isThrottled()) {
            AdEventLogger.reportShowEvent(placementId, "reward");
        }

        if (ad == null) return;
        AdLogger.log("showRewardAd with scenes " + groMoreRitScenes + " customRitScenes " + s);
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                ad.showRewardAd(activity, groMoreRitScenes, s);
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                AdLifecycleTracker.trackShow(placementId);
            }
        });
    }

    /**
     * Reporter that wraps InteractionCallback to log reward clicks, verifies,
     * and video playback events.
     */
    static class RewardInteractionReporter implements InteractionCallback {
        /**
         * Each method forwards to the delegate first and logs afterwards, so a delegate that
         * throws skips the event. The delegate is called without a null check and must be set.
         */
        private InteractionCallback delegate;
        private String placementId;

        RewardInteractionReporter(String placementId, InteractionCallback delegate) {
            this.placementId = placementId;
            this.delegate = delegate;
        }

        @Override
        public void onRewardClick() {
            delegate.onRewardClick();
            AdEventLogger.reportClick(placementId, "reward");
        }

        @Override
        public void onRewardVerify(boolean b, float v, String s) {
            delegate.onRewardVerify(b, v, s);
            // The verify flag is sent as "1" or "0" and the amount as its float string, e.g. 1.0f
            // becomes "1.0".
            AdEventLogger.reportRewarded(placementId, "reward", s, String.valueOf(v), b ? "1" : "0");
        }

        @Override
        public void onRewardedAdClosed() {
            delegate.onRewardedAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdLifecycleTracker.trackClose(placementId);
            AdEventLogger.reportClose(placementId, "reward");
        }

        @Override
        public void onRewardedAdShow() {
            delegate.onRewardedAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventLogger.reportShowSuccess(placementId, "reward");
        }

        @Override
        public void onRewardedAdShowFail(int i, String s) {
            delegate.onRewardedAdShowFail(i, s);
            AdEventLogger.reportShowFailure(placementId, "reward", String.valueOf(i), s);
        }

        @Override
        public void onSkippedVideo() {
            delegate.onSkippedVideo();
            AdEventLogger.reportSkip(placementId, "reward");
        }

        @Override
        public void onVideoComplete() {
            delegate.onVideoComplete();
            AdEventLogger.reportComplete(placementId, "reward");
        }

        @Override
        public void onVideoError() {
            delegate.onVideoError();
            // Video errors have no code of their own, so they are logged as a show failure with a
            // fixed code.
            AdEventLogger.reportShowFailure(placementId, "reward", String.valueOf(-99997), "未知错误");
        }
    }
}
