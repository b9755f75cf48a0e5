package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.common.util.log.LogUtil;
import com.ss.union.game.sdk.core.crash.CrashReporter;

/**
 * Reports an exception thrown by a game callback to crash monitoring, named by the module and the
 * callback method.
 */
public class CallbackStatisticsManager {

    public enum Module {
        AD
    }

    public static void sendEvent(Throwable throwable, String callbackName, Module module, String extra) {
        LogUtil.e("CallbackStatistics", module + " " + callbackName + " threw " + throwable + " extra = " + extra);
        CrashReporter.reportThrowable("callback_" + module.name().toLowerCase() + "_" + callbackName, throwable);
    }
}
