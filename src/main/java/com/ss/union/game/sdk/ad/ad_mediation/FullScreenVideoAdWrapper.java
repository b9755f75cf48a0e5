/*
 * Decorates a mediation full-screen video ad with event reporting, detection records and lifecycle
 * tracking under its codeId. Both show methods report the attempt and add an extra report when
 * shows come within one second. If the inner ad exists, they run the real show through
 * UiThreadHelper.requestPermission, where a detection pass is recorded and
 * AdLifecycleTracker.trackShow follows the show call. setInteractionCallback wraps the caller's
 * listener in FullScreenInteractionCallbackWrapper and then in FullScreenInteractionCallback,
 * which reports playback events. With a null inner ad, queries return empty or false and other
 * calls do nothing beyond the show reports.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.tracker.AdLifecycleTracker;
import com.ss.union.game.sdk.ad.permission.UiThreadHelper;
import com.ss.union.game.sdk.ad.statistics.FullScreenInteractionCallbackWrapper;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    private String codeId;
    private LGMediationAdFullScreenVideoAd fullScreenAd;
    private static final int MIN_INTERVAL_MS = 1000;

    FullScreenVideoAdWrapper(String codeId, LGMediationAdFullScreenVideoAd fullScreenAd) {
        this.codeId = codeId;
        this.fullScreenAd = fullScreenAd;
    }
    /**
     * Time of the last show that passed the frequency check; starts at 0 so the first check
     * passes.
     */
    private long lastShowTime = 0;

    // 距上次展示不足1秒时返回true
    private boolean isTooFrequent() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastShowTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastShowTime = currentTime;
        return false;
    }

    @Override
    public void destroy() {
        if (fullScreenAd == null) {
            return;
        }
        fullScreenAd.destroy();
    }

    @Override
    public String getPreEcpm() {
        if (fullScreenAd == null) {
            return "";
        }
        return fullScreenAd.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (fullScreenAd == null) {
            return false;
        }
        return fullScreenAd.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        // A null listener is ignored, so the inner ad is left with whatever callback it already
        // had.
        if (null == fullScreenAd || interactionCallback == null) {
            return;
        }
        interactionCallback = (InteractionCallback) new FullScreenInteractionCallbackWrapper(fullScreenAd).wrapper(interactionCallback);
        fullScreenAd.setInteractionCallback(new FullScreenInteractionCallback(codeId, interactionCallback));
    }

    @Override
    public void showFullScreenVideoAd(final Activity activity) {
        AdEventLogger.reportShow(codeId, "fullScreen");
        // Too-frequent shows are only reported; the show still proceeds.
        if (isTooFrequent()) {
            AdEventLogger.reportShowEvent(codeId, "fullScreen");
        }
        if (fullScreenAd == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd ");
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                fullScreenAd.showFullScreenVideoAd(activity);
                // The lifecycle show is marked right after the show call returns, not when the
                // onFullVideoAdShow callback arrives.
                AdLifecycleTracker.trackShow(codeId);
            }
        });
    }

    /**
     * Same flow as the single-argument show, passing the scene and custom scene through to the
     * inner ad.
     */
    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customRitScenes) {
        AdEventLogger.reportShow(codeId, "fullScreen");
        if (isTooFrequent()) {
            AdEventLogger.reportShowEvent(codeId, "fullScreen");
        }
        if (fullScreenAd == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd with scenes " + scenes + " customRitScenes " + customRitScenes);
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                fullScreenAd.showFullScreenVideoAd(activity, scenes, customRitScenes);
                AdLifecycleTracker.trackShow(codeId);
            }
        });
    }

    /**
     * Forwards each event to the caller first and reports afterwards, the reverse of the banner's
     * reporting callback.
     */
    static class FullScreenInteractionCallback implements InteractionCallback {
        private String codeId;
        private InteractionCallback callback;

        FullScreenInteractionCallback(String codeId, InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onFullVideoAdClick() {
            callback.onFullVideoAdClick();
            AdEventLogger.reportClick(codeId, "fullScreen");
        }

        @Override
        public void onFullVideoAdClosed() {
            // Close triggers three follow-ups in order: a detection pass,
            // AdLifecycleTracker.trackClose, then the close report.
            callback.onFullVideoAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdLifecycleTracker.trackClose(codeId);
            AdEventLogger.reportClose(codeId, "fullScreen");
        }

        @Override
        public void onFullVideoAdShow() {
            callback.onFullVideoAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventLogger.reportShowSuccess(codeId, "fullScreen");
        }

        @Override
        public void onFullVideoAdShowFail(int i, String s) {
            callback.onFullVideoAdShowFail(i, s);
            AdEventLogger.reportShowFailure(codeId, "fullScreen", String.valueOf(i), s);
        }

        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
            AdEventLogger.reportSkip(codeId, "fullScreen");
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdEventLogger.reportComplete(codeId, "fullScreen");
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
            // A video error carries no code or message, so it is reported as a show failure with a
            // fixed code and message.
            AdEventLogger.reportShowFailure(codeId, "fullScreen", String.valueOf(-99997), "未知错误");
        }
    }
}
