/*
 * Writes every message under the LG_Vapp tag; debug and error put the caller's tag in front, as
 * "tag: msg", and log writes the text alone.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.log.LogUtil;

/**
 * Logs of the vapp float ball under one tag.
 */
public class VappLog {
    private static final String TAG = "LG_Vapp";

    public static void debug(String tag, String msg) {
        LogUtil.log(TAG, tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.e(TAG, tag + ": " + msg);
    }

    public static void log(String msg) {
        LogUtil.log(TAG, msg);
    }
}
