package com.ss.union.game.sdk.core.realName.config;

import org.json.JSONObject;

/**
 * Real-name settings from the app config (sdk_config.real_name.config): whether the device flow
 * opens the real-name page by itself ("device_auto_show") and the texts of the quick-auth choice
 * page ("dy_quick_auth"). Cleared before each config request.
 */
public class RealNameConfig {
    private static String packageName;
    private static JSONObject config = new JSONObject();

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void clear() {
        config = new JSONObject();
    }

    public static void update(JSONObject realNameConfig) {
        config = realNameConfig == null ? new JSONObject() : realNameConfig;
    }

    public static boolean isDeviceAutoShowEnabled() {
        return config.optBoolean("device_auto_show", true);
    }

    public static JSONObject getDyQuickAuthConfig() {
        JSONObject quickAuth = config.optJSONObject("dy_quick_auth");
        return quickAuth == null ? new JSONObject() : quickAuth;
    }
}
