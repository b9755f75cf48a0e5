/*
 * Shows a rewarded ad for a caller's request and reports the outcome through an
 * OptMediationRewardAdListener. showRewardAd hands off to the UI thread, where
 * showRewardAdInternal runs its checks in a fixed order: SDK init, the debug ad-slot config, an
 * empty ritId fallback, CPS ritId replacement, an Activity fallback, the remote GroMore switch,
 * the GM package, and coupon skipping. Each check can end the call with a failure or a granted
 * reward. Calls that pass go through waitConfigThenRequest, which holds the request until the
 * mediation config has loaded. requestRewardAd then relays RewardAdShow callbacks to the listener.
 * The request object is changed in place, so later steps see the ritId and activity set by earlier
 * ones.
 */
package com.ss.union.game.sdk.ad.interstitial;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.core.gm.GmPackageManager;
import com.ss.union.game.sdk.ad.callback.RewardCallback;
import com.ss.union.game.sdk.ad.util.AdLog;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.ad.show.RewardAdShow;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.coupon.callback.LGConsumeCouponCallback;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionEventReporter;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;

import gamesdk.shared.base.lib.common.core.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ToastManager;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * A single shared instance, reached only through getInstance because the constructor is private.
 */
public class RewardServiceLocator implements LGOptRewardAdService {

    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    private long lastGlobalRequestTime;
    private static final int CLICK_INTERVAL_MS = 1000; // 1 second

    private static class SingletonHolder {

        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization guarantees exactly one instance even when several threads call it at
         * once.
         */
        public static final LGOptRewardAdService INSTANCE = new RewardServiceLocator();
    }

    private RewardServiceLocator() {
    }

    public static LGOptRewardAdService getInstance() {
        return RewardServiceLocator.SingletonHolder.INSTANCE;
    }

    @Override
    public void showRewardAd(final LGOptMediationAdRequestReward request,
            final OptMediationRewardAdListener adListener) {
        // All checks, and the listener calls made directly from them, run later on the UI thread,
        // so this method returns before any validation has happened.
        AdThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                showRewardAdInternal(request, adListener);
            }
        });
    }

    private void showRewardAdInternal(LGOptMediationAdRequestReward request,
            final OptMediationRewardAdListener adListener) {
        // A null request is swapped for an empty one so later field reads cannot throw; its empty
        // ritId then goes down the config fallback path below.
        if (request == null) {
            AdLog.log("LGOptMediationAdServiceProxy", "showRewardAd request is null, new instance");
            request = new LGOptMediationAdRequestReward(null, null);
        }
        // The request is reported before any check, so every call is counted, including ones that
        // fail.
        AdEventLogger.reportRequest(request.ritId, "reward");
        if (!LGSDKCore.isSdkInitSuccess()) {
            int errorCode;
            String errorMsg;
            // Picks the error code: init was called but did not succeed (-99995), or init was
            // never called (-99996).
            if (LGSDKCore.hasCallSdkInit()) {
                errorCode = -99995;
                errorMsg = "SDK初始化失败";
            } else {
                errorCode = -99996;
                errorMsg = "SDK未初始化";
            }
            AdEventLogger.reportParamCheckFailure(request.ritId, "reward", errorCode + "", errorMsg);
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, sdk not init success");
            if (adListener != null) {
                adListener.onRewardAdShowFailed(errorCode, errorMsg);
            }
            return;
        }

        // Debug builds only: a ritId missing from the config triggers the debug config error
        // handler and returns without calling the listener, so the caller gets no callback at all.
        if (ConfigManager.AppConfig.isDebug()) {
            if (!LGOptAdConfigManager.getInstance().checkCPRewardRitIdIsInConfig(request.ritId)) {
                String msg = "传入广告位id与配置中广告位不匹配, 请检查传入广告位";
                AdLog.log(request.ritId, msg);
                ActivityUtils.handleConfigError();
                return;
            }
        }

        // An empty caller ritId is replaced by the normal slot from config. The fallback slot is
        // read only for the emptiness test below and is never assigned to the request here.
        if (TextUtils.isEmpty(request.ritId)) {
            String normalRitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitReward();
            String fallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitReward();
            request.ritId = normalRitId;
            AdLog.log("LGOptMediationAdServiceProxy", "showRewardAd cp ritId is empty");
            // This -99994 report is sent even when the substitution works, so it records the
            // caller's empty input rather than a failed request.
            AdEventLogger.reportParamCheckFailure(request.ritId, "reward", "-99994", "传入广告位ID为空");
            if (TextUtils.isEmpty(normalRitId) && TextUtils.isEmpty(fallbackRitId)) {
                //原始兜底广告位id全空
                String errorMsg = "传入广告位ID为空且配置中原始、兜底广告位为空";
                AdLog.log("LGOptMediationAdServiceProxy", "showRewardAd all ritId is empty");
                AdEventLogger.reportParamCheckFailure(request.ritId, "reward", "-99993", errorMsg);
                if (adListener != null) {
                    adListener.onRewardAdShowFailed(-99993, errorMsg);
                }
                return;
            }
        }

        // Runs after the empty-ritId fallback, so a config-supplied ritId can also be replaced; an
        // empty CPS result leaves the current ritId unchanged.
        if (CPSHelper.isEnable()) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd cps enable, try replace ritId");
            String newRitId = CPSHelper.getAdCpsCodeId(request.ritId);
            if (TextUtils.isEmpty(newRitId)) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd cps enable, new ritId is empty");
            } else {
                AdEventLogger.reportCpsReplaceRitId(request.ritId, newRitId, "reward");
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd cps enable, replace success, newRitId = " + newRitId);
                request.ritId = newRitId;
            }
        }

        // A missing Activity is replaced by the top Activity. The -99992 report is sent even when
        // that lookup succeeds; only when both are null does the call fail with -99991.
        if (request.activity == null) {
            request.activity = ActivityUtils.getTopActivity();
            String errorMsg = "传入Activity为空";
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdEventLogger.reportParamCheckFailure(request.ritId, "reward", "-99992", errorMsg);
            if (request.activity == null) {
                String errorMsg2 = "传入的Activity为空，获取栈顶Activity为空";
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, all activity is null");
                AdEventLogger.reportParamCheckFailure(request.ritId, "reward", "-99991", errorMsg2);
                if (adListener != null) {
                    adListener.onRewardAdShowFailed(-99991, errorMsg2);
                }
                return;
            }
        }
        // With GroMore switched off remotely, the failure reaches the listener 500 ms later
        // through postDelayed rather than during this call.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, groMoreDisabled = true");
            AdEventLogger.reportParamCheckFailure(request.ritId, "reward", "200007", "线上关闭GroMore");
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onRewardAdShowFailed(200007, "线上关闭GroMore");
                    }
                }
            }, 500);
            return;
        }

        // A GM package never shows an ad: after 500 ms the listener receives a verified reward of
        // amount 1 named "1", followed by a close, the same sequence a completed ad would produce.
        if (GmPackageManager.isGmPackage()) {
            AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, isGMPackage = true");
            AdEventLogger.reportGmPackage(request.ritId, "reward");
            AdThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onRewardVerify(true, 1, "1");
                        adListener.onRewardAdClose();
                    }
                }
            }, 500);
            return;
        }

        // Coupon skipping is checked last, so it applies only to requests that passed every
        // earlier check. Consuming a coupon is asynchronous, and a failed consume falls back to
        // loading a real ad.
        if (CouponManager.enableSkipCoupon()) {
            if (CouponManager.couponCount > 0) {
                AdLog.log(request.ritId,
                        "LGOptMediationAdServiceProxy showRewardAd, enableSkipCoupon = true && couponCount > 0");
                // request was reassigned when it was null, so it is not effectively final; this
                // copy lets the anonymous callback capture it.
                final LGOptMediationAdRequestReward request1 = request;
                CouponManager.consumeCoupon(new LGConsumeCouponCallback() {
                    @Override
                    public void onConsumeFail() {
                        AdLog.log(request1.ritId, "消耗广告券失败");
                        CrossDiversionEventReporter.reportConsumeFail("consume_request_fail");

                        waitConfigThenRequest(request1, adListener);
                    }

                    @Override
                    public void onConsumeSuccess() {
                        AdLog.log(request1.ritId, "消耗广告券成功");
                        ToastManager.getInstance().show("已消耗一张免广告券，为你跳过广告");
                        // After a successful consume the coupon state is re-queried, and the
                        // listener gets the same verify-then-close pair as the GM package path,
                        // with no ad shown.
                        CouponManager.checkCoupon();
                        AdEventLogger.reportSkipCoupon(request1.ritId, "reward");
                        if (adListener != null) {
                            adListener.onRewardVerify(true, 1, "1");
                            adListener.onRewardAdClose();
                        }
                    }
                });
            } else {
                AdLog.log(request.ritId,
                        "LGOptMediationAdServiceProxy showRewardAd, enableSkipCoupon = true && couponCount <= 0");
                // With no coupons left, the coupon state is refreshed and the ad loads normally
                // without waiting for that refresh.
                CouponManager.checkCoupon();

                waitConfigThenRequest(request, adListener);
            }
        } else {
            waitConfigThenRequest(request, adListener);
        }
    }

    /**
     * 检查广告请求是否过于频繁
     *
     * @param ritId 广告位ID
     */
    private boolean isRequestThrottled(String ritId) {
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }
        if (lastRequestTimes.containsKey(ritId)) {
            Long lastTime = lastRequestTimes.get(ritId);
            if (System.currentTimeMillis() - lastTime < CLICK_INTERVAL_MS) {
                return true;
            }
        } else if (System.currentTimeMillis() - lastGlobalRequestTime < CLICK_INTERVAL_MS) {
            return true;
        }
        long currentTimeMillis = System.currentTimeMillis();
        lastRequestTimes.put(ritId, currentTimeMillis);
        return false;
    }

    /**
     * Loads the ad at once if the mediation config is ready; otherwise it defers the request to a
     * config callback, so ad loading never starts before the config exists.
     */
    private void waitConfigThenRequest(
            final LGOptMediationAdRequestReward request,
            final OptMediationRewardAdListener adListener
    ) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            AdLog.log(request.ritId, "M configLoadSuccess...");
            requestRewardAd(request, adListener);
        } else {
            AdLog.log(request.ritId, "M config Loading, please wait for...");
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    AdLog.log(request.ritId, "M waiting for the end, configLoadSuccess...");
                    // The callback unregisters itself first, so a later config load cannot start a
                    // second ad request for this same call.
                    GMMediationAdSdk.unregisterConfigCallback(this);
                    requestRewardAd(request, adListener);
                }
            });
        }
    }

    /**
     * Builds a new RewardAdShow for each request and maps each of its callbacks to the matching
     * listener method, logging each one; a null listener simply drops the events.
     */
    private void requestRewardAd(
            final LGOptMediationAdRequestReward request,
            final OptMediationRewardAdListener adListener
    ) {
        AdEventLogger.reportRequestLoad(request.ritId, "reward");
        AdLog.log(request.ritId, "LGOptMediationAdServiceProxy get showRewardAd request");
        new RewardAdShow(request).start(new RewardCallback() {

            @Override
            public void onVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd rewardVerify = "
                        + rewardVerify + " rewardAmount = " + rewardAmount + " rewardName = " + rewardName);
                if (adListener != null) {
                    adListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                }
            }

            @Override
            public void onShow() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdShow");
                if (adListener != null) {
                    adListener.onRewardAdShow();
                }
            }

            @Override
            public void onClick() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdClick");
                if (adListener != null) {
                    adListener.onRewardAdClick();
                }
            }

            @Override
            public void onClose() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdClose");
                if (adListener != null) {
                    adListener.onRewardAdClose();
                }
            }

            @Override
            public void onError(int code, String msg) {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdShowFail code = " + code + " msg = " + msg);
                if (adListener != null) {
                    adListener.onRewardAdShowFailed(code, msg);
                }
            }

            @Override
            public void onSkip() {
                AdLog.log(request.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdSkip");
                if (adListener != null) {
                    adListener.onRewardAdSkip();
                }
            }
        });
    }
}
