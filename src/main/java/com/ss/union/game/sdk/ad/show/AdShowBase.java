/*
 * Shows one ad for a request: a cached normal ad that is already ready is shown at once, otherwise
 * the normal ad and a fallback ad are loaded side by side through a ParallelLoader. The ad handed
 * to onSuccess is passed to showAd. If every load fails or the timeout fires, the subclass's DIY
 * path runs instead. Subclasses supply the two ads, the show step, the DIY path and the ad-type
 * tag that every event report carries. start must run first because it stores the listener that
 * loadAd and all of the loader callbacks read.
 */
package com.ss.union.game.sdk.ad.show;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.reward.AdBase;
import com.ss.union.game.sdk.ad.callback.AdCallback;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.common.parallel.LoadItem;
import com.ss.union.game.sdk.common.parallel.ParallelLoader;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * 三方广告父类
 */
public abstract class AdShowBase<T extends AdBase, M extends LGOptMediationAdRequestBase, L extends AdCallback> {

    /**
     * Set by start and read through the field, not captured, by loadAd and its anonymous
     * callbacks. A second start call therefore also redirects callbacks still pending from an
     * earlier call.
     */
    private L listener;

    /**
     * Supplies the ritId used in logs and reports, and the activity that AdLoadItem loads with.
     */
    protected M request;

    public AdShowBase(M request) {
        this.request = request;
    }

    /**
     * May return null, in which case the fallback ad is skipped and only logged.
     */
    protected abstract T getFallbackAd();

    /**
     * A null result, or an ad that is not ready, sends loadAd down the parallel-load path.
     */
    protected abstract T getNormalAd();

    protected abstract void showAd(T ad, L listener);

    public final void start(L listener) {
        this.listener = listener;
        loadAd();
    }

    private void loadAd() {
        final T normalAd = getNormalAd();
        // This cache hit shows the ad with no event report and no loading.
        if (normalAd != null && normalAd.isReady()) {
            //有缓存
            AdLog.log(request.ritId, "LGOptAdShowBase get normal ad from cache, and isReady = true");
            showAd(normalAd, listener);
            return;
        }
        //无缓存
        AdEventLogger.reportLoadNoCache(request.ritId, getAdType());
        final T fallbackAd = getFallbackAd();
        ParallelLoader<AdLoadItem<T>> loader = new ParallelLoader<>();
        // A normal ad that exists but is not ready is still added, so it gets a chance to finish
        // loading.
        if (normalAd != null) {
            loader.addItem(new AdLoadItem<>(request.activity, normalAd));
        } else {
            AdLog.log(request.ritId, "LGOptAdShowBase async normalAd failure, normalAd = null");
        }
        if (fallbackAd != null) {
            loader.addItem(new AdLoadItem<>(request.activity, fallbackAd));
        } else {
            AdLog.log(request.ritId, "LGOptAdShowBase async fallbackAd failure, fallbackAd = null");
        }
        // The timeout comes from global config, not from the request.
        loader.setTimeout(LGOptAdConfigManager.getInstance().getAdTimeOut()).start(new ParallelLoader.Listener<AdLoadItem<T>>() {
            @Override
            public void onAllFailed() {
                AdLog.log(request.ritId, "LGOptAdShowBase ad load failure, all ad load fail");
                AdEventLogger.reportSdkLoadFailure(request.ritId, getAdType(), "-99990", "all ad load failure");
                loadDiyAd(request, listener);
            }


            @Override
            public void onSuccess(AdLoadItem<T> loadItem) {
                T ad = loadItem.ad;
                AdLog.log(request.ritId, "LGOptAdShowBase ad load success," + "real ritId = " + ad.getAdKey());
                showAd(ad, listener);
            }

            @Override
            public void onTimeout() {
                AdLog.log(request.ritId, "LGOptAdShowBase ad load failure, ad load time out");
                // Only ads still loading at the timeout get a per-key timeout report; an ad that
                // had already failed gets none.
                if (normalAd != null && normalAd.isLoading()) {
                    AdEventLogger.reportLoadTimeout(normalAd.getAdKey(), getAdType());
                }
                if (fallbackAd != null && fallbackAd.isLoading()) {
                    AdEventLogger.reportLoadTimeout(fallbackAd.getAdKey(), getAdType());
                }
                // Timeout and all-failed share the code "-99990" and differ only in the message.
                AdEventLogger.reportSdkLoadFailure(request.ritId, getAdType(), "-99990", "ad load timeout");
                loadDiyAd(request, listener);
            }
        });

    }

    /**
     * The value is passed to every AdEventLogger call in this class.
     */
    protected abstract String getAdType();

    /**
     * DIY 广告
     */
    protected abstract void loadDiyAd(M request, L listener);


    /**
     * Wraps one ad as a loader item. load starts ad.loadAd and turns its callbacks into
     * notifySuccess or notifyFailure for the ParallelLoader.
     */
    private static class AdLoadItem<T extends AdBase> extends LoadItem {

        private Activity activity;
        private T ad;

        public AdLoadItem(Activity activity, T ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public void load() {

            if (ad != null) {
                AdLog.log(ad.getAdKey(), "LGOptAdShowBase start request load ad");
                ad.loadAd(activity, new AdBase.LoadCallback() {
                    @Override
                    public void onLoadStart() {
                        AdLog.log(ad.getAdKey(), "LGOptAdShowBase start request m load ad");
                        AdEventLogger.reportRequestNoCache(ad.getAdKey(), ad.getAdType());
                    }

                    @Override
                    public void onLoadFailed(int code, String msg) {
                        AdLog.log(ad.getAdKey(), "LGOptAdShowBase load ad failure code = " + code + " msg = " + msg);
                        notifyFailure();
                    }

                    @Override
                    public void onLoadSuccess(boolean loadedFromCache) {
                        // The load-result event is reported only for a fresh load; a load served
                        // from the ad's own cache is only logged.
                        if (!loadedFromCache) {
                            AdEventLogger.reportLoadResult(ad.getAdKey(), ad.getAdType());
                        }
                        AdLog.log(ad.getAdKey(), "LGOptAdShowBase load ad success, isCache = " + loadedFromCache);
                        notifySuccess();
                    }

                });
            } else {
                // loadAd never adds a null ad, but the constructor accepts one, so this branch
                // reports failure at once.
                AdLog.log("AdLoadItem", "load ad failure, mAd is null");
                notifyFailure();

            }
        }
    }
}
