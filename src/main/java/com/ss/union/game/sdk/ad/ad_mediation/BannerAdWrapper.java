/*
 * Decorates a mediation banner ad with event reporting and a one-second repeat-show check. Each
 * show reports the attempt and adds an extra report when shows come too fast. It then runs the
 * real show through UiThreadHelper.requestPermission when an Activity is at hand. Interaction
 * callbacks are wrapped twice, first by BannerInteractionCallbackWrapper and then by
 * ReportingInteractionCallback, which reports events under this ad's codeId. A null inner ad gives
 * empty or false results and skips every call to it, though show still reports.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.permission.UiThreadHelper;
import com.ss.union.game.sdk.ad.statistics.BannerInteractionCallbackWrapper;

class BannerAdWrapper implements LGMediationAdBannerAd {
    private String codeId;
    private LGMediationAdBannerAd bannerAd;

    private static final int MIN_INTERVAL_MS = 1000;

    BannerAdWrapper(String codeId, LGMediationAdBannerAd bannerAd) {
        this.codeId = codeId;
        this.bannerAd = bannerAd;
    }

    /**
     * Time of the last show that passed the check; starting at 0 makes the first check pass, since
     * the current time minus 0 far exceeds the interval.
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
    public String getPreEcpm() {
        if (bannerAd == null) {
            return "";
        }
        return bannerAd.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (bannerAd == null) {
            return false;
        }
        return bannerAd.isReady();
    }

    @Override
    public void remove() {
        if (bannerAd == null) {
            return;
        }
        bannerAd.remove();
    }

    @Override
    public void setInteractionCallback(InteractionCallback iAdInteractionListener) {
        if (bannerAd == null || iAdInteractionListener == null) {
            return;
        }
        // The caller's listener goes inside BannerInteractionCallbackWrapper's result, which goes
        // inside ReportingInteractionCallback, so each event is reported before it reaches that
        // wrapper.
        iAdInteractionListener = (InteractionCallback) new BannerInteractionCallbackWrapper(bannerAd).wrapper(iAdInteractionListener);
        bannerAd.setInteractionCallback(new ReportingInteractionCallback(codeId, iAdInteractionListener));
    }

    @Override
    public void show(final Activity activity , final int width, final int height) {
        // Reported before the null check, so an attempt is logged even when there is no ad to
        // show.
        AdEventLogger.reportShow(codeId, "banner");
        // The frequency check only adds a report; it never stops the show below.
        if (isTooFrequent()) {
            AdEventLogger.reportShowEvent(codeId, "banner");
        }
        if (bannerAd == null) {
            return;
        }
        UiThreadHelper.requestPermission(activity, new Runnable() {
            @Override
            public void run() {
                bannerAd.show(activity, width, height);
            }
        });
    }

    @Override
    public void show(final ViewGroup container) {
        AdEventLogger.reportShow(codeId, "banner");
        if (isTooFrequent()) {
            AdEventLogger.reportShowEvent(codeId, "banner");
        }
        if (bannerAd == null) {
            return;
        }
        // Only an Activity context goes through requestPermission; any other context shows the
        // banner directly from this call.
        Context context = container.getContext();
        if (context instanceof Activity) {
            UiThreadHelper.requestPermission((Activity) context, new Runnable() {
                @Override
                public void run() {
                    bannerAd.show(container);
                }
            });
        } else {
            bannerAd.show(container);
        }
    }

    /**
     * Reports each event before passing it on and tolerates a null inner callback;
     * left-application and opened events are passed on without a report.
     */
    static class ReportingInteractionCallback implements InteractionCallback {
        private String codeId;
        private InteractionCallback callback;

        ReportingInteractionCallback(String codeId, InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onAdClicked() {
            AdEventLogger.reportClick(codeId, "banner");
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            AdEventLogger.reportClose(codeId, "banner");
            if (callback != null) {
                callback.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (callback != null) {
                callback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            if (callback != null) {
                callback.onAdOpened();
            }
        }

        @Override
        public void onAdShow() {
            AdEventLogger.reportShowSuccess(codeId, "banner");
            if (callback != null) {
                callback.onAdShow();
            }
        }

        @Override
        public void onAdShowFail(int code, String msg) {
            AdEventLogger.reportShowFailure(codeId, "banner", String.valueOf(code), msg);
            if (callback != null) {
                callback.onAdShowFail(code, msg);
            }
        }
    }
}
