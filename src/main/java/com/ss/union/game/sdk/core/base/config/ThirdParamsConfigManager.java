package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app config params handed in from outside the app's resources (see LocalConfigManager), kept
 * in preferences; ConfigManager prefers them to the resources.
 */
public class ThirdParamsConfigManager {
    private static final String TAG = "ThirdParamsConfigManager";
    static final String SP_NAME = "lg_third_params_config";
    static final String KEY_PARAMS = "third_params";

    public static JSONObject jsonObject;

    public static boolean hasThirdParamsConfigExists() {
        return !TextUtils.isEmpty(PreferenceStore.getInstance(SP_NAME).getString(KEY_PARAMS, ""));
    }

    public static void loadThirdParamsConfig() {
        try {
            jsonObject = new JSONObject(PreferenceStore.getInstance(SP_NAME).getString(KEY_PARAMS, ""));
        } catch (JSONException e) {
            LogUtil.log(TAG, "bad third params: " + e);
        }
    }
}
