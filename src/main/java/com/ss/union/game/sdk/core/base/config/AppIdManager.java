package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.PreferenceStore;
import com.ss.union.game.sdk.core.video.util.ResourceUtils;

/**
 * The ids the app ships in its config (res/values), and the app id the server hands out in
 * exchange for the shipped one, kept across starts.
 */
public class AppIdManager {
    private static final String SP_NAME = "lg_app_id_config";
    private static final String KEY_SYNCED_APP_ID = "synced_app_id";

    private static String sAppId = "";
    private static String sSyncedAppId = "";
    private static String sApAppId = "";
    private static String sSdkAid = "";
    private static String sSdkDemoAid = "";
    private static String sDyAppKey = "";

    public static void init() {
        sAppId = ResourceUtils.getString("lg_app_id");
        sApAppId = ResourceUtils.getString("lg_ap_app_id");
        sSdkAid = ResourceUtils.getString("lg_sdk_aid");
        sSdkDemoAid = ResourceUtils.getString("lg_sdk_demo_aid");
        sDyAppKey = ResourceUtils.getString("lg_dy_client_key");
        sSyncedAppId = PreferenceStore.getInstance(SP_NAME).getString(KEY_SYNCED_APP_ID, "");
    }

    /**
     * The id the server gave for the shipped one, or the shipped one before any answer.
     */
    public static String lgAppID() {
        return TextUtils.isEmpty(sSyncedAppId) ? sAppId : sSyncedAppId;
    }

    public static String secretAppId() {
        return sAppId;
    }

    public static void syncAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        sSyncedAppId = appId;
        PreferenceStore.getInstance(SP_NAME).putString(KEY_SYNCED_APP_ID, appId);
    }

    public static String apAppID() {
        return sApAppId;
    }

    public static String sdkAid() {
        return sSdkAid;
    }

    public static String sdkDemoAid() {
        return sSdkDemoAid;
    }

    public static String dyAppKey() {
        return sDyAppKey;
    }
}
