/*
 * Builds a fresh parameter map for each announcement event and sends it through PageStater under
 * one event name, told apart by the announcement_action value.
 */
package com.ss.union.game.sdk.core.announcement.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the announcement service.
 */
public class AnnouncementEvents {
    static final String EVENT_NAME = "ohayoo_sdk_announcement";

    public static void onQueryCount() {
        Map<String, String> map = new HashMap<>();
        map.put("announcement_action", "query_count");
        PageStater.onEvent(EVENT_NAME, map);
    }
}
