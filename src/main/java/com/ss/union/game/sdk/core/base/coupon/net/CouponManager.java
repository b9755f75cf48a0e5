package com.ss.union.game.sdk.core.base.coupon.net;

import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.coupon.callback.LGConsumeCouponCallback;

import org.json.JSONObject;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import union.game.sdk.core.common.base.net.http.api.request.NetRequest;

/**
 * The player's ad-free coupons, earned in the cross-promotion campaign (one with missions) and
 * held by the server. couponCount is the count the server last gave; a reward video may be
 * skipped with one while it is above zero.
 */
public class CouponManager {
    private static final String TAG = "CouponManager";
    static final String URL_COUPON_QUERY = LGUris.path("/game_sdk/coupon/query");
    static final String URL_COUPON_CONSUME = LGUris.path("/game_sdk/coupon/consume");

    public static int couponCount = 0;

    public static boolean enableSkipCoupon() {
        return CrossDiversionConfigManager.getInstance().getInfo().hasMission == 1;
    }

    /**
     * Refreshes couponCount from the server; a failed query keeps the last count.
     */
    public static void checkCoupon() {
        request(NetClient.newRequest(URL_COUPON_QUERY), null);
    }

    /**
     * Spends one coupon at the server; couponCount follows its answer.
     */
    public static void consumeCoupon(LGConsumeCouponCallback callback) {
        request(NetClient.post(URL_COUPON_CONSUME), callback);
    }

    private static void request(final NetRequest request, final LGConsumeCouponCallback callback) {
        NetCallback<JSONObject, NetRequest> handler = new NetCallback<JSONObject, NetRequest>() {
            @Override
            public void onNetSuccess(NetRequest call, NetResponse<JSONObject, NetRequest> response) {
                super.onNetSuccess(call, response);
                JSONObject body = response == null ? null : response.data;
                JSONObject data = body == null ? null : body.optJSONObject("data");
                if (body == null || body.optInt("code", -1) != 0 || data == null) {
                    LogUtil.e(TAG, "coupon request failed: " + body);
                    if (callback != null) {
                        callback.onConsumeFail();
                    }
                    return;
                }
                couponCount = data.optInt("count");
                LogUtil.log(TAG, "coupon count = " + couponCount);
                if (callback != null) {
                    callback.onConsumeSuccess();
                }
            }

            @Override
            public void onNetError(NetRequest call, NetResponse<JSONObject, NetRequest> response) {
                super.onNetError(call, response);
                LogUtil.e(TAG, "coupon request error: " + (response == null ? "no response" : response.code() + " " + response.message()));
                if (callback != null) {
                    callback.onConsumeFail();
                }
            }
        };
        request.enqueue(handler);
    }
}
