/*
 * Sends crash and custom error reports to two MonitorCrash instances: one for the host app and one
 * scoped to the SDK's package. init must run first, because both report paths do nothing while
 * their monitor is still null. addTag applies a tag to both monitors once they exist; before that
 * it stores the tag in extraTags, and init applies the stored tags after the global tags. Methods
 * that change the shared static state (init, addTag) are synchronized; the report methods only
 * read the monitors.
 */
package com.ss.union.game.sdk.core.crash;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.apm.insight.MonitorCrash;

import gamesdk.shared.lib.core.foundation.base.utils.DeviceInfo;
import com.ss.union.game.sdk.common.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter {

    static final String SDK_PACKAGE = "com.ss.union.game.sdk";

    private static MonitorCrash mainMonitor;
    private static MonitorCrash sdkMonitor;
    private static boolean initialized = false;
    /**
     * Holds tags added before both monitors exist; init copies them onto the monitors, and the map
     * is never cleared here.
     */
    private static Map<String, String> extraTags = new HashMap<>();

    public static synchronized void init(Context context, String mainAppId, String sdkAppId, int sdkVersionCode,
                                         String sdkVersionName, String channel, Map<String, String> globalTags) {
        // Only returns early when both monitors were created, so a call after a run that left a
        // monitor null builds both monitors again.
        if (initialized && mainMonitor != null && sdkMonitor != null) {
            return;
        }

        initialized = true;

        mainMonitor = MonitorCrash.init(context.getApplicationContext(),
                mainAppId,
                DeviceInfo.getVersionCode(),
                DeviceInfo.getVersionName());
        if (mainMonitor != null && mainMonitor.config() != null) {
            mainMonitor.config().setChannel(channel);
        }

        sdkMonitor = MonitorCrash.initSDK(context.getApplicationContext(),
                sdkAppId,
                sdkVersionCode,
                sdkVersionName,
                SDK_PACKAGE)
                .addTags("host_appid", mainAppId);
        sdkMonitor.config().setChannel(channel);

        // 添加全局tag
        if (globalTags != null && globalTags.size() > 0) {
            for (String key : globalTags.keySet()) {
                mainMonitor.addTags(key, globalTags.get(key));
                sdkMonitor.addTags(key, globalTags.get(key));
            }
        }

        if (extraTags != null && extraTags.size() > 0) {
            for (Map.Entry<String, String> entry : extraTags.entrySet()) {
                mainMonitor.addTags(entry.getKey(), entry.getValue());
                sdkMonitor.addTags(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Every non-empty text goes to the host monitor, and it also goes to the SDK monitor when the
     * text contains the SDK package name; for example, a stack trace with
     * "com.ss.union.game.sdk.Foo" is reported twice.
     */
    public static void reportCustomCrash(String aid, String customInfo) {
        if (!TextUtils.isEmpty(customInfo)) {
            reportToMainMonitor("customCrash", aid, new RuntimeException(customInfo));
            if (customInfo.contains(SDK_PACKAGE)) {
                reportToSdkMonitor("customCrash", aid, new RuntimeException(customInfo));
            }
        }
    }

    private static void reportToMainMonitor(String apmCrashCustom, String aid, Throwable throwable) {
        if (mainMonitor != null) {
            mainMonitor.reportCustomErr(apmCrashCustom, aid, throwable);
        }
    }

    public static void reportThrowable(@NonNull String crashType, Throwable throwable) {
        if (throwable == null || TextUtils.isEmpty(crashType)) {
            LogUtil.d("throwable is null or type is null...");
            return;
        }

        // crashType is passed in the aid slot of reportToMainMonitor, so it reaches
        // reportCustomErr as its second argument; nothing is sent to the SDK monitor.
        reportToMainMonitor("customCrash", crashType, throwable);
    }

    public synchronized static void addTag(String key, String value) {
        if (initialized && mainMonitor != null && sdkMonitor != null) {
            sdkMonitor.addTags(key, value);
            mainMonitor.addTags(key, value);
        } else {
            extraTags.put(key, value);
        }
    }

    private static void reportToSdkMonitor(String apmCrashCustom, String aid, Throwable throwable) {
        if (sdkMonitor != null) {
            sdkMonitor.reportCustomErr(apmCrashCustom, aid, throwable);
        }
    }
}
