/*
 * Debug-only logging for this ad network. Both methods write nothing unless LogUtil.DEBUG is set.
 * They join tag, position ID and message with spaces under one fixed log tag, and logError also
 * appends the stack trace.
 */
package com.ss.union.game.sdk.ad.baidu;

import android.util.Log;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class BDLogger {

    public static void logError(String tag, String posId, String msg, Throwable e) {
        if (LogUtil.DEBUG) {
            LogUtil.log("ClientBidingAD_BD", tag + " " + posId + " " + msg + " " + "\n " + Log.getStackTraceString(e));
        }
    }

    public static void log(String tag, String posId, String msg) {
        if (LogUtil.DEBUG) {
            LogUtil.log("ClientBidingAD_BD", tag + " " + posId + " " + msg);
        }
    }
}
