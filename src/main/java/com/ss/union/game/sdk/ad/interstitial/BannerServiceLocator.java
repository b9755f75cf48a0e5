/*
 * Shows and removes mediation banner ads for a ritId, reports each check to AdEventLogger and
 * answers the caller through OptMediationBannerAdListener. Both public entry points only post work
 * through AdThreadHelper. showBannerAdInternal then runs a chain of checks: SDK init, debug config
 * match, empty-ritId fallback, CPS ritId swap, Activity fallback and the server GroMore switch,
 * any of which can end the request with a failure code. A request that passes waits in
 * loadBannerAd until the mediation config has loaded, then doShowBannerAd builds a BannerAdShow.
 * Banners on screen are tracked by ritId in shownBannerAds, which removeBannerAd uses to take them
 * down.
 */
package com.ss.union.game.sdk.ad.interstitial;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.callback.AdCallbackExt;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;
import com.ss.union.game.sdk.ad.show.BannerAdShow;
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

public class BannerServiceLocator implements LGOptBannerAdService {

    /**
     * Minimum gap in milliseconds that isRequestTooFrequent enforces between two requests.
     */
    private static final int      CLICK_INTERVAL_MS    = 1000;
    private              long     lastRequestTime      = 0;
    /**
     * Holds only banners whose show succeeded: an entry is added on onAdShow and dropped on
     * failure or close. There is one entry per ritId, so a later success for the same ID replaces
     * the earlier object.
     */
    private              Map<String, BannerAdShow> shownBannerAds   = new HashMap<>();
    /**
     * Last accepted request time per ritId, written only by isRequestTooFrequent.
     */
    private final        Map<String, Long> lastRequestTimes = new HashMap<>();

    private BannerServiceLocator(){

    }

    private static class InstanceHolder {
	    public static final LGOptBannerAdService INSTANCE = new BannerServiceLocator();
    }

    public static LGOptBannerAdService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns at once, and the posted task changes the request later: its ritId and activity may
     * be filled in or replaced after this call.
     */
    @Override
    public void showBannerAd(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener){
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
            	showBannerAdInternal(request,listener);
            }
        });
    }

    /**
     * Removal is posted through the same helper as showing and acts only if the ritId is in
     * shownBannerAds when the task runs.
     */
    @Override
    public void removeBannerAd(final String ritId){
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
            	removeBannerAdInternal(ritId);
            }
        });
    }

    private void showBannerAdInternal(LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener) {
        // A null request is replaced by one built from null arguments, so later steps can read and
        // assign request fields.
        if (request == null) {
            AdLog.log("LGOptMediationAdServiceProxy", "showBannerAd request is null, new instance");
            request = new LGOptMediationAdRequestBanner(null, null);
        }

        // 上报请求开始
        AdEventLogger.reportRequest(request.ritId, "banner");

        // 判断SDK是否初始化成功
        if (!LGSDKCore.isSdkInitSuccess()) {
            // Code -99995 means init was called but did not succeed, and -99996 means it was never
            // called; both are reported and sent to the listener.
            int code;
            String msg;
            if (LGSDKCore.hasCallSdkInit()) {
                code = -99995;
                msg = "SDK初始化失败";
            } else {
                code = -99996;
                msg = "SDK未初始化";
            }
            AdEventLogger.reportParamCheckFailure(request.ritId, "banner", code + "", msg);
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, sdk not init success");
            if (listener != null) listener.onAdShowFail(code, msg);
            return;
        }

        // in debug model, check ritId in config
        if (ConfigManager.AppConfig.isDebug()){
            // In debug builds, a ritId not listed in the config stops the request through
            // ActivityUtils.handleConfigError, and the listener gets no callback.
            if (!LGOptAdConfigManager.getInstance().checkCPBannerRitIdIsInConfig(request.ritId)){
                AdLog.log(request.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
                ActivityUtils.handleConfigError();
                return;
            }
        }

        // 检查广告位ID是否传入/是否可用
        if (TextUtils.isEmpty(request.ritId)) {
            // An empty ritId is replaced by the configured normal banner ID. The request fails
            // with -99993 only when both the normal and fallback IDs are empty, so with no normal
            // ID but a fallback set, it goes on with an empty ritId.
            String availableNormalRitBanner = LGOptAdConfigManager.getInstance().getAvailableNormalRitBanner();
            String fallbackRitBanner = LGOptAdConfigManager.getInstance().getFallbackRitBanner();
            request.ritId = availableNormalRitBanner;
            AdLog.log("LGOptMediationAdServiceProxy", "showBannerAd cp ritId is empty");
            AdEventLogger.reportParamCheckFailure(request.ritId, "banner", "-99994", "传入广告位ID为空");
            if (TextUtils.isEmpty(availableNormalRitBanner) && TextUtils.isEmpty(fallbackRitBanner)) {
                AdLog.log("LGOptMediationAdServiceProxy", "showBannerAd all ritId is empty");
                AdEventLogger.reportParamCheckFailure(request.ritId, "banner", "-99993", "传入广告位ID为空且配置中原始、兜底广告位为空");
                if (listener != null) listener.onAdShowFail(-99993, "传入广告位ID为空且配置中原始、兜底广告位为空");
                return;
            }
        }

        // try replace ritId
        if (CPSHelper.isEnable()){
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd cps enable, try replace ritId");
            // When CPS returns a replacement, the config update gets both IDs before request.ritId
            // is swapped, so it still sees the original. An empty result keeps the original ID.
            String newRitId = CPSHelper.getAdCpsCodeId(request.ritId);
            if (TextUtils.isEmpty(newRitId)){
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd cps enable, new ritId is empty");
            } else {
                AdEventLogger.reportCpsReplaceRitId(request.ritId, newRitId, "banner");
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd cps enable, replace success, newRitId = " + newRitId);
                LGOptAdConfigManager.getInstance().updateCPSBannerRitIdWidthHeight(request.ritId, newRitId);
                request.ritId = newRitId;
            }
        }

        // 检查堆栈：优先使用传入的，次优先Activity栈顶的，如果栈顶的也是null，直接失败
        if (request.activity == null) {
            // The -99992 event is reported whenever no Activity was passed, even if a top Activity
            // is then found; only a null top Activity ends the request with -99991.
            request.activity = ActivityUtils.getTopActivity();
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdEventLogger.reportParamCheckFailure(request.ritId, "banner", "-99992", "传入Activity为空");
            if (request.activity == null) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, all activity is null");
                AdEventLogger.reportParamCheckFailure(request.ritId, "banner", "-99991", "传入的Activity为空，获取栈顶Activity为空");
                if (listener != null) listener.onAdShowFail(-99991, "传入的Activity为空，获取栈顶Activity为空");
                return;
            }
        }

        // 检查服务端开关
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd fail, groMoreDisabled = true");
            AdEventLogger.reportParamCheckFailure(request.ritId, "banner", "200007", "线上关闭GroMore");
            // With GroMore switched off on the server, the 200007 failure reaches the listener
            // about 500 ms later through postDelayed, not at once.
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFail(200007, "线上关闭GroMore");
                    }
                }
            }, 500L);
            return;
        }

        loadBannerAd(request, listener);
    }

    private void removeBannerAdInternal(String ritId){
        // Only calls remove on the tracked banner; entries leave shownBannerAds only in the
        // onError and onClose callbacks of doShowBannerAd.
        BannerAdShow ad = shownBannerAds.get(ritId);
        if (ad != null){
            ad.release();
        }else{
            AdLog.log(ritId, "LGOptMediationAdServiceProxy removeBannerAd failure, ad is null");
        }
    }

    private void loadBannerAd(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener) {
        // If the mediation config has not loaded, showing waits for a config callback that
        // unregisters itself before showing, so it fires once per request.
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLog.log(request.ritId, "M configLoadSuccess...");
            doShowBannerAd(request, listener);
        } else {
            AdLog.log(request.ritId, "M config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLog.log(request.ritId, "M waiting for the end, configLoadSuccess...");
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    doShowBannerAd(request,listener);
                }
            });
        }
    }

    /**
     * An unseen ritId is compared with the lastRequestTime field instead of a per-ID time, and
     * empty IDs are never throttled. A rejected call leaves the stored time alone: after an
     * accepted request at 10,000 ms, a call at 10,600 gives 600 < 1000 and returns true, while one
     * at 11,200 gives 1200, stores 11,200 and returns false.
     */
    private boolean isRequestTooFrequent(String ritId) {

        if (TextUtils.isEmpty(ritId)){
            return false;
        }

        if (lastRequestTimes.containsKey(ritId)) {
            Long lastRequestTime = lastRequestTimes.get(ritId);
            if (System.currentTimeMillis() - lastRequestTime < CLICK_INTERVAL_MS) {
                return true; // 请求发生过于频繁，请稍后再试
            }
        } else {
            if (System.currentTimeMillis() - lastRequestTime < CLICK_INTERVAL_MS) {
                return true; // 请求发生过于频繁，请稍后再试
            }
        }

        long currentTimeMillis = System.currentTimeMillis();
        lastRequestTimes.put(ritId, currentTimeMillis);

        return false; // 可以进行点击操作
    }

    private void doShowBannerAd(final LGOptMediationAdRequestBanner request, final OptMediationBannerAdListener listener){

        AdEventLogger.reportRequestLoad(request.ritId, "banner");
        AdLog.log(request.ritId, "LGOptMediationAdServiceProxy get showBannerAd request");

        // A new BannerAdShow is built for every request and is stored only once onAdShow fires.
        final BannerAdShow bannerAdShow = new BannerAdShow(request);

        bannerAdShow.start(new AdCallbackExt() {

            @Override
            public void onError(int code, String msg) {
                if (shownBannerAds.get(request.ritId) == bannerAdShow) shownBannerAds.remove(request.ritId);
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdShowFail code = " + code + " msg = " + msg);
                if (listener != null) listener.onAdShowFail(code, msg);
            }

            @Override
            public void onShow() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdShow");
                shownBannerAds.put(request.ritId, bannerAdShow);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onClick() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdClick");
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onClose() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdClose");
                shownBannerAds.remove(request.ritId);
                if (listener != null) listener.onAdClosed();
            }

            // onSkip is forwarded as onAdOpened and onFinish as onAdLeftApplication, mapping the
            // generic ad callback onto the banner listener's events.
            @Override
            public void onSkip() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdOpened");
                if (listener != null) listener.onAdOpened();
            }

            @Override
            public void onFinish() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showBannerAd onAdLeftApplication");
                if (listener != null) listener.onAdLeftApplication();
            }
        });
    }

}
