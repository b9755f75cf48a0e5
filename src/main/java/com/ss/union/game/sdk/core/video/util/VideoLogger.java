/*
 * Sends debug messages to a pluggable LogPrinter under one fixed tag. Messages are dropped while
 * no printer is set or its isOpen returns false.
 */
package com.ss.union.game.sdk.core.video.util;

public class VideoLogger {
    private static LogPrinter logger;

    public static void setLogger(LogPrinter log) {
        logger = log;
    }

    public static void debug(String message) {
        if (logger != null && logger.isOpen()) {
            logger.log("SSVideoView", message);
        }
    }

    public interface LogPrinter {
        boolean isOpen();

        void log(String tag, String message);
    }
}
