/*
 * Sends ad-network debug messages to LogUtil under one fixed tag, joining tag, posId and message
 * with spaces; when LogUtil.DEBUG is false nothing is built or logged.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.util.Log;

import com.ss.union.game.sdk.common.util.log.LogUtil;

class YLHLog {

    public static void log(String tag, String posId, String msg) {
        if (LogUtil.DEBUG) {
            LogUtil.e("ClientBidingAD_YLH", tag + " " + posId + " " + msg);
        }
    }

    public static void logError(String tag, String posId, String msg, Throwable e) {
        if (LogUtil.DEBUG) {
            LogUtil.e("ClientBidingAD_YLH", tag + " " + posId + " " + msg + " \n " + Log.getStackTraceString(e));
        }
    }
}
