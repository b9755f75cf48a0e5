/*
 * Fetches the configuration for a self-served ad from the server and turns it into an AdInfo for
 * the caller's callback. fetchConfig reports the load, sends the ad type as a query parameter, and
 * routes a network result to parseResponse and a network error to callbackError. parseResponse
 * accepts the server's ad only when its package, video and download URL are all present; every
 * other outcome falls back to the built-in default ad. Each path reports exactly one tracker
 * outcome, success or failure, before the callback runs.
 */
package com.ss.union.game.sdk.ad.diy.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.ad_mediation.report.AdEventLogger;
import com.ss.union.game.sdk.ad.event.AdTracker;
import com.ss.union.game.sdk.ad.model.AdInfo;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import union.game.sdk.core.common.base.net.http.api.request.NetRequest;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import shared.base.android.game.sdk.lib.utils.AdThreadHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class DiyAdConfig {

    private static final String configUrl = LGUris.path("/game_sdk/diy/config");

    /**
     * Built fresh on every call, so callers may change the result freely. Fields the server never
     * sends always come from here: the cover and the dislike reasons.
     */
    private static AdInfo createDefaultAd() {
        AdInfo ad = new AdInfo();
        ad.setPackageName("com.example.blasting");
        ad.setDownloadUrl("https://download.example/app/demo");
        ad.setLogoUrl("");
        ad.setAppName("王炸炸炸山记");
        ad.setScore("9.8");
        ad.setStarScore("5");
        ad.setDescription("想开矿只有一个字：炸！！！");
        ad.setImageUrl("");
        ad.setVideoUrl("https://cdn.example/video/demo.mp4");
        ArrayList<String> reasons = new ArrayList<>();
        reasons.add("无法关闭");
        reasons.add("内容无法正常展示（卡顿、黑白屏）");
        reasons.add("不感兴趣");
        reasons.add("虚假欺诈");
        reasons.add("低俗色情");
        reasons.add("违法违规");
        reasons.add("疑似抄袭");
        reasons.add("诱导点击");
        ad.setFeedbackReasons(reasons);
        return ad;
    }

    /**
     * Translates the SDK's type names to the server's: "reward" becomes "rewarded",
     * "interstitialfull" becomes "interstitial", "banner" is kept, and any other type is sent as
     * an empty value.
     */
    private static String mapAdType(String adType) {
        if ("reward".equals(adType)) {
            return "rewarded";
        }
        if ("interstitialfull".equals(adType)) {
            return "interstitial";
        }
        if ("banner".equals(adType)) {
            return "banner";
        }
        return "";
    }

    public static void fetchConfig(final String adType, final LoadCallback callback) {
        // The load is reported under the caller's type name, not the mapped one, and the same
        // unmapped name is later stored on the ad.
        AdTracker.reportLoad(adType);
        NetCallback<JSONObject, NetRequest> handler = new NetCallback<JSONObject, NetRequest>() {
            @Override
            public void onNetSuccess(NetRequest call, NetResponse<JSONObject, NetRequest> response) {
                super.onNetSuccess(call, response);
                parseResponse(response, callback, adType);
            }

            @Override
            public void onNetError(NetRequest call, NetResponse<JSONObject, NetRequest> response) {
                super.onNetError(call, response);
                // A null response carries no code, so the generic load error code is used;
                // otherwise the response's own code and message are reported.
                if (response == null) {
                    callbackError(callback, adType, AdEventLogger.ERR_AD_LOAD, "response is null");
                } else {
                    callbackError(callback, adType, response.code(), response.message());
                }
            }
        };
        NetRequest request = NetClient.newRequest(configUrl)
                .param("ad_type", mapAdType(adType));
        request.enqueue(handler);
    }

    // On failure the default ad is still delivered, after a short delay
    private static void callbackError(final LoadCallback callback, final String adType, final int errorCode, final String msg) {
        AdTracker.reportLoadFailure(adType, errorCode, msg);
        final AdInfo info = createDefaultAd();
        // The caller's unmapped type is stored, for example "banner" or "reward", so a fallback ad
        // carries the same type value as a server ad of that type.
        info.setAdType(adType);
        // Unlike buildAndCallback, which calls back directly, this delivery is deferred by 500 ms
        // through AdThreadHelper.
        AdThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoaded(info);
                }
            }
        }, 500L);
    }

    private static void buildAndCallback(String packageName, String name, String icon, String score, String star, String intro, String video, String downloadUrl, String adType, LoadCallback callback) {
        // Every field read from the response overwrites its default, even when it is empty: a
        // response with no diy_ad_name yields an empty app name, not the default one.
        AdInfo ad = createDefaultAd();
        ad.setPackageName(packageName);
        ad.setAppName(name);
        ad.setLogoUrl(icon);
        ad.setScore(score);
        ad.setDescription(intro);
        ad.setStarScore(star);
        ad.setVideoUrl(video);
        ad.setDownloadUrl(downloadUrl);
        ad.setAdType(adType);
        // Only server-supplied ads are tracked with reportLoadSuccess; the fallback path records
        // reportLoadFailure instead.
        AdTracker.reportLoadSuccess(ad);
        if (callback != null) {
            callback.onLoaded(ad);
        }
    }

    private static void parseResponse(NetResponse<JSONObject, NetRequest> response, LoadCallback callback, String adType) {
        if (response == null) {
            callbackError(callback, adType, AdEventLogger.ERR_AD_LOAD, "response is null");
            return;
        }
        JSONObject jsonObject = response.data;
        if (jsonObject == null) {
            callbackError(callback, adType, AdEventLogger.ERR_AD_LOAD, "response.data is null");
            return;
        }
        // The ad fields sit in a nested "data" object inside the response body; a missing or empty
        // object is treated as a failed load.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null && data.length() > 0) {
            String packageName = data.optString("diy_ad_package", "");
            String name = data.optString("diy_ad_name", "");
            String icon = data.optString("diy_ad_icon", "");
            String score = data.optString("diy_ad_score", "");
            String star = data.optString("diy_ad_star", "");
            String intro = data.optString("diy_ad_intro", "");
            String video = data.optString("diy_ad_video", "");
            String downloadUrl = data.optString("diy_ad_download_url", "");
            // Only these three fields are required; for example, a response with a package, video
            // and download URL but no icon still succeeds, with an empty logo URL.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(video) || TextUtils.isEmpty(downloadUrl)) {
                callbackError(callback, adType, AdEventLogger.ERR_AD_LOAD, "response resource is error");
            } else {
                buildAndCallback(packageName, name, icon, score, star, intro, video, downloadUrl, adType, callback);
            }
        } else {
            callbackError(callback, adType, AdEventLogger.ERR_AD_LOAD, "response.data.data is null");
        }
    }

    public interface LoadCallback {
        void onLoaded(AdInfo info);

        void onError(int code, String msg);
    }
}
