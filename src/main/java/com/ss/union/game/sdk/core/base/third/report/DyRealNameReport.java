/*
 * Sends one analytics event under a fixed name. Its single "group" parameter says whether the
 * device was in the experiment group or the control group.
 */
package com.ss.union.game.sdk.core.base.third.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the quick-auth experiment: which group the device was in.
 */
public class DyRealNameReport {
    static final String EVENT_NAME = "ohayoo_sdk_dy_real_name";

    public static void reportExperimentGroup() {
        report("experiment");
    }

    public static void reportControlGroup() {
        report("control");
    }

    /**
     * Each call builds a fresh one-entry map, so no two events share parameters.
     */
    private static void report(String group) {
        Map<String, String> map = new HashMap<>();
        map.put("group", group);
        PageStater.onEvent(EVENT_NAME, map);
    }
}
