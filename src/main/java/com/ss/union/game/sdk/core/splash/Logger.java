/*
 * Splash log helpers. All four methods write through LogUtils.logSplash; the info and debug
 * variants differ only in the separator joining detail and message.
 */
package com.ss.union.game.sdk.core.splash;

import com.ss.union.game.sdk.core.devkit.LogUtils;

//开屏特效日志输出
public class Logger {
    private static final String TAG = "开屏特效";

    public static void info(String msg) {
        LogUtils.logSplash(msg);
    }

    public static void infoWithDetail(String detail, String msg) {
        LogUtils.logSplash(detail + " : " + msg);
    }

    public static void debug(String msg) {
        LogUtils.logSplash(msg);
    }

    public static void debugWithDetail(String detail, String msg) {
        LogUtils.logSplash(detail + ":" + msg);
    }
}
