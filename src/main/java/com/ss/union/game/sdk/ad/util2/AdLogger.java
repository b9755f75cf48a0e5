/*
 * Writes debug messages at error level under one fixed log tag.
 */
package com.ss.union.game.sdk.ad.util2;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class AdLogger {

    public static void logDebug(String msg) {
        LogUtil.e("DIY_OPT_AD", msg);
    }

    public static void log(String msg) {
        logDebug(msg);
    }
}
