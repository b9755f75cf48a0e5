package com.ss.union.game.sdk.common.util.log;

import android.util.Log;

/**
 * The SDK's logcat writer. Debug lines (d, log) are written only while DEBUG is set, which SDK
 * init takes from the app config; errors are always written. Every tag is prefixed with
 * tagPrefix.
 */
public class LogUtil {

    public static boolean DEBUG = false;

    public static String tagPrefix = "LGSDK";

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(tagPrefix, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void log(int level, String tag, String msg, Throwable tr) {
        if (level >= Log.WARN || DEBUG) {
            Log.println(level, tag(tag), msg + (tr == null ? "" : "\n" + Log.getStackTraceString(tr)));
        }
    }

    private static String tag(String tag) {
        return tagPrefix + "-" + tag;
    }
}
