/*
 * Decorates a reward video ad so that a show request first tries to spend a skip-ad coupon from
 * CouponManager. When skipping is enabled and at least one coupon is counted, the show is replaced
 * by two actions: firing the complete, reward and close callbacks directly on the stored callback,
 * and sending an asynchronous consume request. Otherwise the call falls through to the inner ad.
 * setInteractionCallback has to be called before a show for the skip path to notify anyone.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.util2.AdLogger;
import com.ss.union.game.sdk.core.base.coupon.callback.LGConsumeCouponCallback;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionEventReporter;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;

import com.ss.union.game.sdk.common.util.ToastManager;

class CouponRewardVideoAd implements LGMediationAdRewardVideoAd {
    private LGMediationAdRewardVideoAd ad;
    private InteractionCallback interactionCallback;

    CouponRewardVideoAd(LGMediationAdRewardVideoAd ad) {
        this.ad = ad;
    }

    /**
     * Returns true when a coupon handled the show. Both conditions are read on each call, so a
     * count of 0 or below never skips. With skipping enabled but no coupon left, the only effect
     * is a refresh.
     */
    private boolean tryConsumeCoupon() {
        if (CouponManager.enableSkipCoupon() && CouponManager.couponCount > 0) {
            // Skip the ad and report the reward directly.
            if (interactionCallback != null) {
                interactionCallback.onVideoComplete();
                interactionCallback.onRewardVerify(true, 1, "1");
                interactionCallback.onRewardedAdClosed();
            }
            ToastManager.getInstance().show("已消耗一张免广告券，为你跳过广告");

            // Consume the coupon.
            CouponManager.consumeCoupon(new LGConsumeCouponCallback() {
                @Override
                public void onConsumeFail() {
                    AdLogger.log("消耗广告券失败");
                    CrossDiversionEventReporter.reportConsumeFail("consume_request_fail");
                }

                @Override
                public void onConsumeSuccess() {
                    AdLogger.log("消耗广告券成功");
                    // Coupon state is refreshed from CouponManager once the consume succeeds.
                    CouponManager.checkCoupon();
                }
            });
            return true;
        }

        // Refresh the coupon state when skipping is enabled but no coupon is left.
        if (CouponManager.enableSkipCoupon()) {
            CouponManager.checkCoupon();
        }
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
        this.interactionCallback = interactionCallback;
        // The raw callback is also kept in this object so the skip path can call it, even though
        // the inner ad never shows in that case.
        if (ad != null) {
            ad.setInteractionCallback(interactionCallback);
        }
    }

    @Override
    public void showRewardAd(Activity activity) {
        if (tryConsumeCoupon()) return;
        if (ad != null) ad.showRewardAd(activity);
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String customRitScenes) {
        if (tryConsumeCoupon()) return;
        if (ad != null) ad.showRewardAd(activity, groMoreRitScenes, customRitScenes);
    }
}
