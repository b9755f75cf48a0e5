/*
 * Singleton that writes common event header fields into AppLog's header info.
 */
package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;

/**
 * The common header sent with every event.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    public void update(String key, String value) {
        // A null key is dropped; the value is passed on as given.
        if (key != null) {
            AppLog.setHeaderInfo(key, value);
        }
    }
}
