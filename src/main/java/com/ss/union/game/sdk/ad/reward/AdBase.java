/*
 * Wraps one ad unit's load and show calls, refusing a second load or show within a second of the
 * last accepted one and tracking whether a load is in flight. loadAd checks, in order, the repeat
 * window, an already-ready ad, a null activity and an ongoing load. Only then does it call the
 * subclass's doLoad with an internal callback. That callback clears the loading flag and forwards
 * results to the caller's listener and, once startStatusTimer has run, to the CacheCheckTimer.
 * Subclasses call onShowSuccess after a show, which starts a fresh load with no listener.
 */
package com.ss.union.game.sdk.ad.reward;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.cachecheck.CacheCheckTimer;
import com.ss.union.game.sdk.ad.callback.AdCallback;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.util.AdLog;

/**
 * 广告加载与展示的基类，拦截1秒内的重复加载和重复展示
 *
 * @param <T> AdRequestBase
 */
public abstract class AdBase<T extends LGOptMediationAdRequestBase, L extends AdCallback> {
    /**
     * Window for both repeat checks, measured from the last call that passed the check, not from
     * the last attempt.
     */
    private static final int REPEAT_CLICK_INTERVAL_MS = 1000;
    private long lastLoadTime = 0;
    private long lastShowTime = 0;
    /**
     * Not cleared when a load finishes; the next load that reaches doLoad overwrites it, with null
     * in the case of the reload started by onShowSuccess.
     */
    private LoadCallback outLoadListener;
    private String adKey;

    private CacheCheckTimer statusCallback;   //状态定时检查

    /**
     * Set just before doLoad and cleared by either notify method; if a load never calls back,
     * later loadAd calls keep hitting the loading branch unless the ad is already ready.
     */
    private boolean loading;    //正在加载
    private boolean shown;

    public AdBase(String adKey) {
        this.adKey = adKey;

        loading = false;
        shown = false;
    }

    protected abstract void doLoad(String adKey, Activity activity, LoadCallback listener);

    protected abstract void doShow(String adKey, T adRequest, L listener);

    public abstract boolean isReady();

    public abstract String getAdType();

    private void notifyLoadFailed(int code, String msg) {
        loading = false;

        if (outLoadListener != null) {
            outLoadListener.onLoadFailed(code, msg);
        }

        if (statusCallback != null) {
            statusCallback.onLoadFailure(code, msg);
        }
    }

    private void notifyLoadSuccess(boolean isReady) {
        loading = false;
        if (outLoadListener != null) {
            outLoadListener.onLoadSuccess(isReady);
        }
        if (statusCallback != null) {
            statusCallback.onLoadSuccess();
        }
    }

    /**
     * Refused attempts do not move lastLoadTime. With calls at 0 ms, 600 ms and 1100 ms, the
     * second is refused and the third passes, because it is compared against 0.
     */
    private boolean isLoadRepeatClick() {
        if ((System.currentTimeMillis() - lastLoadTime) < REPEAT_CLICK_INTERVAL_MS) {
            return true;
        }
        lastLoadTime = System.currentTimeMillis();
        return false;
    }

    private boolean isShowRepeatClick() {
        if ((System.currentTimeMillis() - lastShowTime) < REPEAT_CLICK_INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 开启广告状态定时检查
     */
    public final void startStatusTimer() {
        AdLog.log(adKey, "LGOptAdBase openAdStatusTimerCheck");
        // Only the first call creates and starts the timer; from then on, load results from doLoad
        // are also passed to it.
        if (statusCallback == null) {
            statusCallback = new CacheCheckTimer<>(this);
            statusCallback.start();
        }
    }

    public final void loadAd(Activity activity, LoadCallback listener) {
        AdLog.log(adKey, "LGOptAdBase start load ad");
        // The load event is reported for every call, including ones then refused as repeats.
        AdEventLogger.reportLoad(adKey, getAdType());
        // The repeat check runs first, so even an ad that is already ready is refused with -99990
        // when asked for again within the window.
        if (isLoadRepeatClick()) {
            AdLog.log(adKey, "LGOptAdBase load ad failure, repeat click");
            AdEventLogger.reportRepeatLoad(adKey, getAdType(), 2);
            if (listener != null) {
                int code = -99990;
                String msg = "repeat click";
                listener.onLoadFailed(code, msg);
            }
            return;
        }

        // A ready ad answers at once without touching loading or outLoadListener, and the status
        // timer is not notified.
        if (isReady()) {
            AdLog.log(adKey, "LGOptAdBase load ad success, ad isReady = true");
            if (listener != null) {
                listener.onLoadSuccess(true);
            }
            return;
        }

        if (activity == null) {
            AdLog.log(adKey, "LGOptAdBase load ad failure, activity is null");
            if (listener != null) {
                int code = -99992;
                String msg = "传入Activity为空";
                listener.onLoadFailed(code, msg);
            }
            return;
        }

        // While a load runs, a caller can attach its listener only if the current one is null, as
        // after the listener-less reload from onShowSuccess; otherwise it gets -99990 with "ad is
        // loading".
        if (isLoading()) {
            AdEventLogger.reportRepeatLoad(adKey, getAdType(), 1);
            if (outLoadListener == null) {
                AdLog.log(adKey, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener = null");
                outLoadListener = listener;
            } else {
                AdLog.log(adKey, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener != null");
                if (listener != null) {
                    int code = -99990;
                    String msg = "ad is loading";
                    listener.onLoadFailed(code, msg);
                }
            }
            return;
        }

        // Both are set before doLoad, so a subclass that calls back synchronously still finds its
        // listener, and the notify methods can clear the flag.
        outLoadListener = listener;
        loading = true;
        doLoad(adKey, activity, new LoadCallback() {
            @Override
            public void onLoadStart() {
                AdLog.log(adKey, "LGOptAdBase start request m load ad");
                if (outLoadListener != null) {
                    outLoadListener.onLoadStart();
                }
            }

            @Override
            public void onLoadFailed(int code, String msg) {
                AdLog.log(adKey, "LGOptAdBase load ad failure code = " + code + " msg = " + msg);
                notifyLoadFailed(code, msg);
            }

            @Override
            public void onLoadSuccess(boolean isReadyNow) {
                AdLog.log(adKey, "LGOptAdBase load ad success");
                notifyLoadSuccess(isReadyNow);
            }
        });
    }

    protected void onShowSuccess(T adRequest) {
        AdLog.log(adKey, "LGOptAdBase show ad success");
        // Clears the flag that markShown set, then reloads with no listener; that reload passes
        // through the repeat check, so it is refused if it comes within a second of the last
        // accepted load.
        shown = false;
        //每次展示完成后重新load一次广告
        loadAd(adRequest.activity, null);
    }

    public final void showAd(T adRequest, L listener) {
        AdLog.log(adKey, "LGOptAdBase start show ad");
        AdEventLogger.reportShow(adKey, getAdType());
        // Only the repeat check guards showing; readiness and the request itself are left to
        // doShow, and a refused show reports -99997 through the listener's onError.
        if (isShowRepeatClick()) {
            AdLog.log(adKey, "LGOptAdBase show ad failure, repeat click");
            AdEventLogger.reportRepeatShow(adKey, getAdType(), 2);
            if (listener != null) {
                int code = -99997;
                String msg = "repeat click";
                listener.onError(code, msg);
            }
            return;
        }
        doShow(adKey, adRequest, listener);
    }

    /**
     * Sets the flag read by isShown; only onShowSuccess clears it.
     */
    protected void markShown() {
        shown = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isShown() {
        return shown;
    }

    public String getAdKey() {
        return adKey;
    }

    /**
     * Used both by loadAd's caller and for the callback handed to doLoad, whose internal version
     * updates state before forwarding.
     */
    public interface LoadCallback {
        /**
         * 广告开始加载
         */
        void onLoadStart();

        /**
         * 广告加载失败
         *
         * @param code error code
         * @param msg  error msg
         */
        void onLoadFailed(int code, String msg);

        /**
         * 广告加载成功
         *
         * @param isReady 广告是否准备好
         */
        void onLoadSuccess(boolean isReady);
    }
}
