package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * Diagnostic messages of the SDK core, one fixed tag per feature.
 */
public class LogCoreUtils {

    public static void logInit(String msg) {
        LogUtil.e("LG_Init", msg);
    }

    public static void logAutomaticDetection(String msg) {
        LogUtil.e("LG_AutomaticDetection", msg);
    }

    public static void logDyAuthorization(String msg) {
        LogUtil.e("LG_DyAuthorization", msg);
    }
}
