/*
 * Debug-only log helpers for the KS adapter. They join the class tag, position id and message with
 * spaces under one fixed log tag, and error adds the stack trace on a new line.
 */
package com.ss.union.game.sdk.ad.ks;

import android.util.Log;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class KSLogger {

    public static void info(String tag, String posId, String msg) {
        // Nothing is built or written unless debug logging is on.
        if (LogUtil.DEBUG) {
            LogUtil.log("ClientBidingAD_KS", tag + " " + posId + " " + msg);
        }
    }

    public static void error(String tag, String posId, String msg,Throwable throwable) {
        if (LogUtil.DEBUG) {
            LogUtil.log("ClientBidingAD_KS", tag + " " + posId + " " + msg + " \n " + Log.getStackTraceString(throwable));
        }
    }
}
