package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.video.util.AppContext;

import union.game.shared.base.lib.kit.utils.AssetUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * Takes the config params file a developer puts in the app's external files folder
 * (lg_local_config.json) as the third params; ConfigManager uses them from the next start on.
 */
public class LocalConfigManager {
    private static final String TAG = "LocalConfigManager";
    private static final String FILE_NAME = "lg_local_config.json";

    public static void readLocalConfig() {
        Context context = AppContext.getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, FILE_NAME);
        if (file == null || !file.isFile()) {
            return;
        }
        try {
            String text = new JSONObject(AssetUtils.readFully(new FileInputStream(file))).toString();
            PreferenceStore.getInstance(ThirdParamsConfigManager.SP_NAME).putString(ThirdParamsConfigManager.KEY_PARAMS, text);
            LogUtil.log(TAG, "local config read from " + file);
        } catch (Exception e) {
            LogUtil.log(TAG, "bad local config: " + e);
        }
    }
}
