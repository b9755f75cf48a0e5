package com.ss.union.game.sdk.ad.ks;

import android.util.Log;

import com.ss.union.game.sdk.common.util.log.LogUtil;

public class KSLogger {

    /**
     * Logs only in debug builds. All three parts are joined with spaces under one fixed tag, and
     * callers pass their class name first.
     */
    public static void info(String msg, String tag, String subTag) {
        if (LogUtil.DEBUG) {
            LogUtil.log("ClientBidingAD_KS", msg + " " + tag + " " + subTag);
        }
    }

    public static void error(String msg, String tag, String subTag,Throwable throwable) {
        if (LogUtil.DEBUG) {
            // The stack trace of the throwable is appended on a new line.
            LogUtil.log("ClientBidingAD_KS", msg + " " + tag + " " + subTag + " \n " + Log.getStackTraceString(throwable));
        }
    }
}
