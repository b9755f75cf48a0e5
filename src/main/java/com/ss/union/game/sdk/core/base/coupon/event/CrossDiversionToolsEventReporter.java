/*
 * Sends cross-promotion events, each a single key-value pair under one shared event name.
 */
package com.ss.union.game.sdk.core.base.coupon.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Cross-promotion events, sent through PageStater under one event name.
 */
public class CrossDiversionToolsEventReporter {

    /**
     * Package-visible so the coupon reporter sends under the same name.
     */
    static final String EVENT_NAME = "ohayoo_sdk_cross_diversion";

    public static void reportEntryButtonShow() {
        report("entry_button", "show");
    }

    public static void reportEntryButtonClick() {
        report("entry_button", "click");
    }

    public static void reportGroup(String groupName) {
        report("group_name", groupName);
    }

    /**
     * A new map per call, so each event carries only its one pair.
     */
    private static void report(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        PageStater.onEvent(EVENT_NAME, map);
    }
}
