/*
 * Debug-only ad logging that tags each message with the given prefix followed by "_opt_ad".
 */
package com.ss.union.game.sdk.ad.util;

import com.ss.union.game.sdk.ad.util2.AdLogger;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class AdLog {

    public static void log(String postfix, String msg) {
        if (LogUtil.DEBUG) {
            AdLogger.log(postfix + "_opt_ad " + msg);
        }
    }

    /**
     * Reports the same flag that gates log.
     */
    public static boolean isDebug() {
        return LogUtil.DEBUG;
    }
}
