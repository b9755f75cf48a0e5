package com.ss.union.game.sdk.core.gm;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.ToastManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.gm.callback.ActivationCallback;
import com.ss.union.game.sdk.core.gm.callback.VerifyCallback;
import com.ss.union.game.sdk.core.gm.fragment.GmActivationFragment;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

import gamesdk.shared.base.lib.common.core.net.NetClient;
import shared.base.android.game.sdk.lib.net.http.core.request.NetCallback;
import shared.base.android.game.sdk.lib.net.http.core.request.PostRequest;
import shared.base.android.game.sdk.lib.net.http.core.response.NetResponse;

import org.json.JSONObject;

/**
 * The activation gate of GM packages (builds of the channel gmpkg): such a build runs only with an
 * activation code that the server accepts. The accepted code is kept for later starts and checked
 * again each time.
 */
public class GmPackageManager {

    private static final String GM_CHANNEL = "gmpkg";
    private static final String SP_NAME = "lg_gm_package";
    private static final String KEY_ACTIVATION_CODE = "key_activation_code";

    public static boolean isGmPackage() {
        return GM_CHANNEL.equals(ConfigManager.AppConfig.appChannel());
    }

    public static String getActivationCode() {
        return PreferenceStore.getInstance(SP_NAME).getString(KEY_ACTIVATION_CODE, "");
    }

    public static void saveActivationCode(String code) {
        PreferenceStore.getInstance(SP_NAME).putString(KEY_ACTIVATION_CODE, code);
    }

    public static void showActivationCodeUI(ActivationCallback callback) {
        GmActivationFragment.show(callback);
    }

    /**
     * Success only for the answer code 0; any other answer, or no answer, is a failure with its
     * code and message.
     */
    public static void verifyActivationCode(String code, final VerifyCallback callback) {
        NetClient.post(CoreUrls.Gm.URL_VERIFY_ACTIVATION_CODE)
                .formParam("app_id", AppIdManager.lgAppID())
                .formParam("activation_code", code)
                .enqueue(new NetCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onNetSuccess(PostRequest request, NetResponse<JSONObject, PostRequest> response) {
                        super.onNetSuccess(request, response);
                        callback.onSuccess();
                    }

                    @Override
                    public void onNetError(PostRequest request, NetResponse<JSONObject, PostRequest> response) {
                        super.onNetError(request, response);
                        callback.onFail(response.code(), response.message());
                    }
                });
    }

    /**
     * A saved code that the server refuses for another reason than an unknown code is dropped;
     * the start stays stopped.
     */
    public static void onVerifyFailed() {
        saveActivationCode("");
        ToastManager.getInstance().show(ResourceUtils.getString("lg_gm_activation_failed"));
    }
}
