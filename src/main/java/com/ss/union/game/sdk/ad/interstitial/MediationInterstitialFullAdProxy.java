/*
 * Serves requests to show a full-screen interstitial ad through a single lazily created instance.
 * The public entry point posts the work to AdThreadHelper. doShowInterstitialFullAd then reports
 * the request and checks it in a fixed order: SDK init, debug-config ritId match, empty-ritId
 * fallback, CPS ritId replacement, Activity fallback, GroMore switch and GM package. Any failed
 * check ends the call with a negative code or a delayed callback. A request that passes waits for
 * the GMMediationAdSdk config to load, then builds an InterstitialFullAdShow whose callbacks are
 * forwarded one-to-one to the caller's listener.
 */
package com.ss.union.game.sdk.ad.interstitial;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.core.gm.GmPackageManager;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;
import com.ss.union.game.sdk.ad.callback.AdCallbackSkip;
import com.ss.union.game.sdk.ad.show.InterstitialFullAdShow;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.HashMap;
import java.util.Map;

public class MediationInterstitialFullAdProxy implements LGOptInterstitialFullAdService {

    /**
     * Holds the time each ritId last passed isRequestThrottled; entries are only added or
     * overwritten, never removed.
     */
    private final Map<String, Long> requestTimeByRitId = new HashMap<>();
    /**
     * Starts at 0 and is the reference time for a ritId that has no entry in requestTimeByRitId.
     */
    private long lastRequestTime = 0;
    /**
     * Throttle window: a ritId stored at 5000 ms is throttled for a call at 5600 (600 < 1000) but
     * passes at 6200 (1200 ms), which stores 6200.
     */
    private static final int MIN_REQUEST_INTERVAL_MS = 1000;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first loaded by this call, and JVM
     * class initialization makes that happen once.
     */
    public static LGOptInterstitialFullAdService getInstance() {
        return MediationInterstitialFullAdProxy.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final LGOptInterstitialFullAdService INSTANCE = new MediationInterstitialFullAdProxy();
    }

    private MediationInterstitialFullAdProxy() {

    }

    // Returns true if the ritId was requested again within the minimum interval.
    private boolean isRequestThrottled(String ritId) {
        // A null or empty ritId is never throttled and is not recorded in the map.
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }
        if (requestTimeByRitId.containsKey(ritId)) {
            long lastTime = requestTimeByRitId.get(ritId);
            if (System.currentTimeMillis() - lastTime < MIN_REQUEST_INTERVAL_MS) {
                return true;
            }
        } else {
            if (System.currentTimeMillis() - lastRequestTime < MIN_REQUEST_INTERVAL_MS) {
                return true;
            }
        }
        // Reached only when the call is not throttled. The time is re-read and stored, so a repeat
        // within the window returns true, while a throttled call leaves the stored time unchanged.
        final long currentTimeMillis = System.currentTimeMillis();
        requestTimeByRitId.put(ritId, currentTimeMillis);
        return false;
    }

    private void doShowInterstitialFullAd(LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener listener) {

        // A null request is replaced by one built from two null arguments; the steps below fill
        // ritId and activity when they are empty or null.
        if (request == null) {
            request = new LGOptMediationAdRequestInterstitialFull(null, null);
            AdLog.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd request is null, new instance");
        }
        // Reported before any check, so calls that fail a later check are counted as requests too.
        AdEventLogger.reportRequest(request.ritId, "interstitialfull");

        if (!LGSDKCore.isSdkInitSuccess()) {
            boolean hasCallSdkInit = LGSDKCore.hasCallSdkInit();
            // -99995 means init was called but did not succeed; -99996 means init was never
            // called.
            int code = hasCallSdkInit ? -99995 : -99996;
            String msg = hasCallSdkInit ? "SDK初始化失败" : "SDK未初始化";
            AdEventLogger.reportParamCheckFailure(request.ritId, "interstitialfull", code + "", msg);
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, sdk not init success");
            if (listener != null) {
                listener.onInterstitialFullShowFail(code, msg);
            }
            return;
        }

        // Only in debug builds, and before the empty-ritId fallback, so a null ritId is also
        // checked here. A mismatch calls handleConfigError and returns without notifying the
        // listener.
        if (ConfigManager.AppConfig.isDebug()) {
            if (!LGOptAdConfigManager.getInstance().checkCPInterstitialRitIdIsInConfig(request.ritId)) {
                AdLog.log(request.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
                ActivityUtils.handleConfigError();
                return;
            }
        }

        if (TextUtils.isEmpty(request.ritId)) {
            String normalRitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitInterstitial();
            String fallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitInterstitial();
            // The configured normal ritId is used even if it is empty. That happens when only the
            // fallback ritId is configured, because the call still continues past the check below.
            request.ritId = normalRitId;
            AdLog.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd cp ritId is empty");
            // Uses request.ritId after it was replaced, so the report carries the configured
            // normal ritId.
            AdEventLogger.reportParamCheckFailure(request.ritId, "interstitialfull", -99994 + "", "传入广告位ID为空");
            // Fails only when both the normal and the fallback ritId are empty.
            if (TextUtils.isEmpty(normalRitId) && TextUtils.isEmpty(fallbackRitId)) {
                AdLog.log("LGOptMediationAdServiceProxy", "showInterstitialFullAd all ritId is empty");
                AdEventLogger.reportParamCheckFailure(request.ritId, "interstitialfull", -99993 + "", "传入广告位ID为空且配置中原始、兜底广告位为空");
                if (listener != null) {
                    listener.onInterstitialFullShowFail(-99993, "传入广告位ID为空且配置中原始、兜底广告位为空");
                }
                return;
            }
        }

        // Runs after the empty-ritId fallback, so CPS may replace a config-supplied ritId. An
        // empty CPS result keeps the current ritId.
        if (CPSHelper.isEnable()) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd cps enable, try replace ritId");
            String newRitId = CPSHelper.getAdCpsCodeId(request.ritId);
            if (TextUtils.isEmpty(newRitId)) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd cps enable, new ritId is empty");
            } else {
                AdEventLogger.reportCpsReplaceRitId(request.ritId, newRitId, "interstitialfull");
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd cps enable, replace success, newRitId = " + newRitId);
                request.ritId = newRitId;
            }
        }

        // A missing Activity falls back to the top Activity. -99992 is reported even when that
        // fallback succeeds; only a null top Activity ends the call with -99991.
        if (request.activity == null) {
            request.activity = ActivityUtils.getTopActivity();
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdEventLogger.reportParamCheckFailure(request.ritId, "interstitialfull", -99992 + "", "传入Activity为空");
            if (request.activity == null) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, all activity is null");
                AdEventLogger.reportParamCheckFailure(request.ritId, "interstitialfull", -99991 + "", "传入的Activity为空，获取栈顶Activity为空");
                if (listener != null) {
                    listener.onInterstitialFullShowFail(-99991, "传入的Activity为空，获取栈顶Activity为空");
                }
                return;
            }
        }

        // The failure 200007 reaches the listener 500 ms later on AdThreadHelper, not during this
        // call.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, groMoreDisabled = true");
            AdEventLogger.reportParamCheckFailure(request.ritId, "interstitialfull", "200007", "线上关闭GroMore");
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInterstitialFullShowFail(200007, "线上关闭GroMore");
                    }
                }
            }, 500);
            return;
        }

        // For a GM package no ad is shown and no failure is sent; after 500 ms the listener gets
        // onInterstitialFullClosed, as if an ad had been closed.
        if (GmPackageManager.isGmPackage()) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd fail, isGMPackage = true");
            AdEventLogger.reportGmPackage(request.ritId, "interstitialfull");
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInterstitialFullClosed();
                    }
                }
            }, 500);
            return;
        }

        waitConfigThenShow(request, listener);
    }

    /**
     * Continues immediately if the mediation config is already loaded; otherwise it waits for the
     * config-load callback.
     */
    private void waitConfigThenShow(final LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener listener) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLog.log(request.ritId, "M configLoadSuccess...");
            requestInterstitialFullAd(request, listener);
        } else {
            AdLog.log(request.ritId, "M config Loading, please wait for...");
            // The callback unregisters itself on its first configLoad, so the ad request for this
            // call is made only once.
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLog.log(request.ritId, "M waiting for the end, configLoadSuccess...");
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    requestInterstitialFullAd(request, listener);
                }
            });
        }
    }

    /**
     * Reports the load, then builds a new InterstitialFullAdShow for this request. Each
     * AdCallbackSkip event maps to the matching listener method, and a null listener is skipped on
     * every path.
     */
    private void requestInterstitialFullAd(final LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener listener) {
        AdEventLogger.reportRequestLoad(request.ritId, "interstitialfull");
        AdLog.log(request.ritId, "LGOptMediationAdServiceProxy get showInterstitialFullAd request");
        InterstitialFullAdShow show = new InterstitialFullAdShow(request);
        show.start(new AdCallbackSkip() {
            @Override
            public void onError(int code, String msg) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdShowFail code = " + code + " msg = " + msg);
                if (listener != null) {
                    listener.onInterstitialFullShowFail(code, msg);
                }
            }

            @Override
            public void onShow() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdShow");
                if (listener != null) {
                    listener.onInterstitialFullShow();
                }
            }

            @Override
            public void onClick() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdClick");
                if (listener != null) {
                    listener.onInterstitialFullClick();
                }
            }

            @Override
            public void onClose() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdClose");
                if (listener != null) {
                    listener.onInterstitialFullClosed();
                }
            }

            @Override
            public void onSkip() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showInterstitialFullAd onAdSkip");
                if (listener != null) {
                    listener.onInterstitialFullSkip();
                }
            }
        });
    }

    @Override
    public void showInterstitialFullAd(final LGOptMediationAdRequestInterstitialFull request, final OptMediationInterstitialFullAdListener listener) {
        // Everything runs later through AdThreadHelper.post, so this method returns before any check
        // runs or any listener callback fires.
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                doShowInterstitialFullAd(request, listener);
            }
        });
    }
}
