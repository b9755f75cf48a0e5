/*
 * Sets AppLog's channel header, the same header that AppLogManager.init sets from the app config.
 */
package com.ss.union.game.sdk.core.applog.header;

import com.bytedance.applog.AppLog;

public class AppLogHeaderHelper {

    public static void setChannel(String channel) {
        AppLog.setHeaderInfo("channel", channel);
    }
}
