/*
 * Sends each announcement-window event as a one-entry map under a single event name. Show and
 * close send the value 1; stay time sends its seconds as a decimal string, so 12 becomes
 * {window_stay_time: 12}.
 */
package com.ss.union.game.sdk.core.stats.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the announcement window: shown, closed and how long it stayed open.
 */
public class StatsReporter {
    static final String EVENT_NAME = "ohayoo_sdk_announcement_window";

    public static void reportShow() {
        report("window_show", "1");
    }

    public static void reportClose() {
        report("window_close", "1");
    }

    public static void reportStayTime(long seconds) {
        report("window_stay_time", String.valueOf(seconds));
    }

    private static void report(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        PageStater.onEvent(EVENT_NAME, map);
    }
}
