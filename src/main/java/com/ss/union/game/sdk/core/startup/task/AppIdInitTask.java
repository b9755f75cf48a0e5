/*
 * Asks the server to exchange the stored secret app id for a current one, and syncs the returned
 * id into AppIdManager. The task finishes right after enqueueing, so the exchange runs in the
 * background and does not hold up later tasks. Each request carries a random UUID and the current
 * time in milliseconds. The same UUID is also sent with the error event.
 */
package com.ss.union.game.sdk.core.startup.task;

import android.util.Log;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.PageStater;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.request.PostRequest;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;
import shared.base.android.game.sdk.lib.utils.task.LGBaseInitTask;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AppIdInitTask extends LGBaseInitTask {

    private void requestAppId() {
        PageStater.V1.onEvent("request_appid", AppIdManager.secretAppId());
        String uuid = UUID.randomUUID().toString();
        NetClient.post(CoreUrls.Init.URL_INIT_UPDATE_APP_ID)
                .formParam("old", AppIdManager.secretAppId())
                .formParam("uuid", uuid)
                .formParam("timestamp", System.currentTimeMillis() + "")
                .enqueue(new NetCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onNetSuccess(PostRequest request, NetResponse<JSONObject, PostRequest> response) {
                        super.onNetSuccess(request, response);
                        // Only a body whose message field is exactly "success" is accepted; any
                        // other answer is ignored with no event sent.
                        if (response != null && response.body != null && "success".equals(response.body.optString("message"))) {
                            String appId = response.body.optString("data");
                            AppIdManager.syncAppId(appId);
                            PageStater.V1.onEvent("get_appid", appId);
                        }
                    }

                    @Override
                    public void onNetError(PostRequest request, NetResponse<JSONObject, PostRequest> response) {
                        super.onNetError(request, response);
                        Map<String, Object> params = new HashMap<>();
                        params.put("error_mgs", Log.getStackTraceString(response.error));
                        // The error event carries the request UUID where the request event carried
                        // the app id, and the stack trace text goes in params.
                        PageStater.V1.onEvent("request_appid_error", uuid, null, 0, 0L, "", params);
                    }
                });
    }

    @Override
    public void execute() {
        requestAppId();
        finish();
    }

    @Override
    public String toString() {
        return "AppIdInit";
    }
}
