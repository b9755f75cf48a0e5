package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.permission.UiThreadHelper;
import com.ss.union.game.sdk.ad.statistics.DislikeCallbackWrapper;
import com.ss.union.game.sdk.ad.statistics.NativeCallbackWrapper;
import com.ss.union.game.sdk.ad.statistics.VideoCallbackWrapper;

/**
 * Native ad wrapper that reports show events and flags showNativeAd() calls
 * repeated within one second.
 */
public class ThrottledNativeAd implements LGMediationAdNativeAd {
    /**
     * Throttling only adds a log event; the show is still forwarded to the wrapped ad.
     */
    private static final int THROTTLE_INTERVAL_MS = 1000;
    private LGMediationAdNativeAd ad;
    private String placementId;
    /**
     * Starting at zero means the first call is never throttled, because the current time is far
     * more than one second past the epoch.
     */
    private long lastShowTime = 0;

    ThrottledNativeAd(String placementId, LGMediationAdNativeAd ad) {
        this.ad = ad;
        this.placementId = placementId;
    }

    /**
     * True when less than 1000 ms have passed since the last call that returned false. Only those
     * calls move the timestamp, so calls at 0, 600 and 1200 ms give false, true, false.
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
    public String getAdnName() {
        if (ad == null) return null;
        return ad.getAdnName();
    }

    @Override
    public String getPreEcpm() {
        // This getter yields "" when there is no wrapped ad, while the name and slot getters yield
        // null.
        if (ad == null) return "";
        return ad.getPreEcpm();
    }

    @Override
    public String getSlotId() {
        if (ad == null) return null;
        return ad.getSlotId();
    }

    @Override
    public boolean isReady() {
        if (ad == null) return false;
        return ad.isReady();
    }

    @Override
    public void render() {
        if (ad == null) return;
        ad.render();
    }

    @Override
    public void setDislikeCallback(Activity activity, DislikeCallback dislikeCallback) {
        if (ad == null) return;
        // A null callback is ignored, so any callback set earlier on the wrapped ad stays in
        // place.
        if (dislikeCallback != null) {
            DislikeCallbackWrapper wrapper = new DislikeCallbackWrapper(ad);
            DislikeCallback wrapped = (DislikeCallback) wrapper.wrapper(dislikeCallback);
            ad.setDislikeCallback(activity, wrapped);
        }
    }

    @Override
    public void setNativeCallback(NativeCallback nativeCallback) {
        if (ad == null) return;
        if (nativeCallback != null) {
            NativeCallbackWrapper wrapper = new NativeCallbackWrapper(ad);
            NativeCallback wrapped = (NativeCallback) wrapper.wrapper(nativeCallback);
            ad.setNativeCallback(wrapped);
        }
    }

    @Override
    public void setVideoCallback(VideoCallback videoCallback) {
        if (ad == null) return;
        if (videoCallback != null) {
            VideoCallbackWrapper wrapper = new VideoCallbackWrapper(ad);
            VideoCallback wrapped = (VideoCallback) wrapper.wrapper(videoCallback);
            ad.setVideoCallback(wrapped);
        }
    }

    @Override
    public void showNativeAd(final ViewGroup container) {
        // Logged before the throttle and null checks, so every call is counted, including
        // throttled ones and ones with no wrapped ad.
        AdEventLogger.reportShow(placementId, "native");

        if (isThrottled()) {
            AdEventLogger.reportShowEvent(placementId, "native");
        }

        if (ad == null) {
            return;
        }

        // container is dereferenced here and must not be null. An Activity context lets the show
        // be moved to the UI thread; any other context shows on the calling thread.
        Context context = container.getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            UiThreadHelper.requestPermission(activity, new Runnable() {
                @Override
                public void run() {
                    ad.showNativeAd(container);
                }
            });
        } else {
            ad.showNativeAd(container);
        }
    }

    @Override
    public void showNativeAd(final Activity activity, final int i, final int i1) {
        AdEventLogger.reportShow(placementId, "native");

        if (isThrottled()) {
            AdEventLogger.reportShowEvent(placementId, "native");
        }

        if (ad == null) return;
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                ad.showNativeAd(activity, i, i1);
            }
        });
    }
}
