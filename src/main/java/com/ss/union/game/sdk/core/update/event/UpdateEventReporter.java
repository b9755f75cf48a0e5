/*
 * Sends analytics events for the update prompt through PageStater, all under one event name, each
 * with a single key naming its step. The steps are the request, the prompt being shown (forced or
 * not), and the click, where a forced prompt has one click value and a non-forced prompt has
 * separate yes and no values.
 */
package com.ss.union.game.sdk.core.update.event;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Update event trigger point tracking
 */
public class UpdateEventReporter {

    static final String EVENT_NAME = "ohayoo_sdk_update";

    public static void reportRequest() {
        Map<String, String> map = new HashMap<>();
        // The request event carries the app name as its value, not a fixed label.
        map.put("update_request", ConfigManager.AppConfig.appName());
        PageStater.onEvent(EVENT_NAME, map);
    }

    public static void reportShow(boolean force) {
        Map<String, String> map = new HashMap<>();
        map.put("update_show", force ? "forced_show" : "non_forced_show");
        PageStater.onEvent(EVENT_NAME, map);
    }

    public static void reportForcedClick() {
        Map<String, String> map = new HashMap<>();
        map.put("update_click", "forced_click");
        PageStater.onEvent(EVENT_NAME, map);
    }

    public static void reportNonForcedYes() {
        Map<String, String> map = new HashMap<>();
        map.put("update_click", "non_forced_click_yes");
        PageStater.onEvent(EVENT_NAME, map);
    }

    public static void reportNonForcedNo() {
        Map<String, String> map = new HashMap<>();
        map.put("update_click", "non_forced_click_no");
        PageStater.onEvent(EVENT_NAME, map);
    }
}
