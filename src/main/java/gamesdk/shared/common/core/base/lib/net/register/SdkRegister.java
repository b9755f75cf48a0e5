/*
 * Sends one POST to the SDK-register URL carrying the aid and the app's package name, and only
 * logs the result: the success body, or the failure code and message.
 */
package gamesdk.shared.common.core.base.lib.net.register;

import android.content.Context;

import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import gamesdk.shared.common.core.base.lib.net.RequestFactory;
import gamesdk.shared.common.core.base.lib.net.http.client.request.HttpCallback;

import org.json.JSONObject;

/**
 * Registers this install of the SDK with the backend.
 */
public class SdkRegister {
    private static final String TAG = "SdkRegister";

    /**
     * send enqueues the request, and the outcome goes only to the log through the anonymous
     * callback. The caller gets no result, and nothing here retries a failure.
     */
    public static void register(Context context, String aid) {
        RequestFactory.createRequest(CoreUrls.Init.URL_SDK_REGISTER)
                .addParam("aid", aid)
                .addParam("package", context.getPackageName())
                .send(new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        LogUtil.log(TAG, "registered: " + data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        LogUtil.log(TAG, "register failed: " + code + " " + message);
                    }
                });
    }
}
