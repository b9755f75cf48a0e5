package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The params that go with every request and event of the SDK: the app, its channel and package,
 * and the SDK's version.
 */
public class LGSDKParam {

    public static Map<String, String> commonParam() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppIdManager.lgAppID());
        params.put("channel", ConfigManager.AppConfig.appChannel());
        params.put("package", ConfigManager.PackageConfig.getPackageName());
        params.put("sdk_version", "2742");
        params.put("sdk_version_name", "2.7.4.2");
        params.put("device_platform", "android");
        return params;
    }
}
