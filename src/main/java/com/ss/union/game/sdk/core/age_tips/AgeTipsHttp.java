/*
 * Requests the SDK config from the config URL and returns its age-tips text through the callback.
 * The request carries screen-record support, memory and CPU figures read from DeviceInfo, and the
 * app ID. The JSON reply is parsed into a GameSDKOption and saved in SdkConfigStore before its
 * ageTipsConfig content is checked. Non-empty text goes to onSuccess. Empty text, a network
 * failure or an exception while building the request goes to onError.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.cloud.config.CrossDiversionCallbackHelper;

import gamesdk.shared.lib.core.foundation.base.net.HttpClient;
import gamesdk.shared.lib.core.foundation.base.net.http.client.callback.ResultCallback;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.BaseHttpRequest;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpRequest;
import gamesdk.shared.lib.core.foundation.base.net.http.client.request.HttpResponseHandler;
import gamesdk.shared.lib.core.foundation.base.net.http.client.response.HttpResponse;
import gamesdk.shared.lib.core.foundation.base.utils.DeviceInfo;

import org.json.JSONObject;

/**
 * @Description: 青少年保护声明接口
 */
public class AgeTipsHttp {
    private static final String TAG = "LGAgeTipsHttp";

    public static void requestAgeTips(final ResultCallback<String> callback) {
        try {
            // Integer division by 1000 drops the remainder, so a raw 2,401,500 is sent as 2401.
            int cpuFreq = DeviceInfo.getCpuMaxFreq() / 1000;
            // Divides by 1,048,576, so 4,294,967,296 is sent as 4096 and any remainder is dropped.
            long ramMemSize = DeviceInfo.getTotalMemory() / (1024 * 1024);
            HttpRequest request = HttpClient.newRequest(CoreUrls.URL_CONFIG)
                    .addParam("sup_record_screen", "1")
                    .addLongParam("ram_mem", ramMemSize)
                    .addIntParam("cpu_freq", cpuFreq)
                    .addParam("appID", AppIdManager.lgAppID());
            // Both overrides cast the request to HttpRequest, which holds because the request
            // passed here is the HttpRequest built above.
            request.enqueue(new HttpResponseHandler() {
                @Override
                public void onNetSuccess(BaseHttpRequest request, HttpResponse response) {
                    handleNetSuccess((HttpRequest) request, response);
                }

                public void handleNetSuccess(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                    GameSDKOption option = GameSDKOption.parse(response.data);
                    // The option is saved before the content check, so the rest of the config is
                    // stored even when the tips text is empty.
                    CrossDiversionCallbackHelper.SdkConfigStore.saveOption(option);
                    if (!TextUtils.isEmpty(option.ageTipsConfig.content)) {
                        callback.onSuccess(option.ageTipsConfig.content);
                    } else {
                        callback.onError(-202, "系统错误，请稍后再试");
                    }
                }

                @Override
                public void onNetError(BaseHttpRequest request, HttpResponse response) {
                    handleNetError((HttpRequest) request, response);
                }

                // The base handler's onNetError runs first, then the reply's own code and message
                // are passed to the caller unchanged.
                public void handleNetError(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                    super.onNetError(request, response);
                    callback.onError(response.getCode(), response.getMessage());
                }
            });
        } catch (Exception e) {
            // Covers failures while reading device info or building and enqueueing the request;
            // the message passed on may be null.
            callback.onError(-202, e.getMessage());
        }
    }
}
