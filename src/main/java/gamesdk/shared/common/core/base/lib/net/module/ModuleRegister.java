/*
 * Sends one POST to the module-register URL carrying the aid, the app's package name, the module
 * name and an SDK version string. The answer is only logged, success body or failure code and
 * message, and nothing is returned to the caller.
 */
package gamesdk.shared.common.core.base.lib.net.module;

import android.content.Context;

import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import gamesdk.shared.common.core.base.lib.net.RequestFactory;
import gamesdk.shared.common.core.base.lib.net.http.client.request.HttpCallback;

import org.json.JSONObject;

/**
 * Tells the backend which SDK module version this app runs.
 */
public class ModuleRegister {
    private static final String TAG = "ModuleRegister";

    public static void registerModule(Context context, String aid) {
        // The addParam calls keep the HttpPostRequest type because its override returns this,
        // which lets send be chained at the end; the common parameters from HttpClient are not
        // added here.
        RequestFactory.createRequest(CoreUrls.Init.URL_MODULE_REGISTER)
                .addParam("aid", aid)
                .addParam("package", context.getPackageName())
                .addParam("module", "core")
                .addParam("sdk_version", "2742")
                .send(new HttpCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        LogUtil.log(TAG, "module registered: " + data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        LogUtil.log(TAG, "module register failed: " + code + " " + message);
                    }
                });
    }
}
